package co.evlera.account.wds.ui

/**
 * Immutable: to show or hide the sheet, replace it with copy(show = ...).
 */
/** What the action sheet reads from any of its states. */
interface WDSActionSheetStateBase {
    val show: Boolean
}

data class WDSActionSheetState(
    override val show: Boolean = false,
) : WDSActionSheetStateBase
