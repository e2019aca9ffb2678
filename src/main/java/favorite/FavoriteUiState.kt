/*
 * Immutable favorites screen state: loading, sort order, top visibility, selection count,
 * downloadability.
 */
package favorite

data class FavoriteUiState(
    val isLoading: Boolean,
    val isOrderAsc: Boolean = false,
    val isShowTop: Boolean = false,
    val countSelectionItems: Int = 0,
    val isDownloadable: Boolean = true,
)
