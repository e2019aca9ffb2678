package co.evlera.account.wds.ui

/**
 * Immutable: to show or hide the sheet, replace it with copy(show = ...).
 */
data class WDSActionSheetState(
    override val show: Boolean = false,
) : WDSActionSheetStateBase
