package co.evlera.account.wds.ui

/**
 * Immutable variant. To open or close, replace it with a copy.
 */
/** What the bottom sheet reads from any of its states. */
interface WDSModalBottomSheetStateBase {
    val show: Boolean
}

data class WDSModalBottomSheetState(
    override val show: Boolean = false,
) : WDSModalBottomSheetStateBase
