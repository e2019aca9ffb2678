/*
 * Holds whether the time zone close confirmation dialog is shown; it starts hidden.
 */
package co.evlera.account.ui.scene.main.timezone

data class WATimeZoneCloseConfirmationDialogState(
    val show: Boolean = false
)
