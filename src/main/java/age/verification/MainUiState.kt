package age.verification

/** The start checks' state: the maintenance window, the update dialog and the age-check dialog. */
data class MainUiState(
    val isMaintenance: Boolean = false,
    val maintenanceStartTime: Long = 0L,
    val maintenanceEndTime: Long = 0L,
    val dialogState: UpdateDialogState = UpdateDialogState.None,
    val ageDialogState: ErrorType = ErrorType.None,
)

/** Which update dialog shows; Dismissed keeps a declined recommendation from coming back. */
sealed interface UpdateDialogState {
    data object None : UpdateDialogState
    data object ForceUpdate : UpdateDialogState
    data object RecommendUpdate : UpdateDialogState
    data object Dismissed : UpdateDialogState
}
