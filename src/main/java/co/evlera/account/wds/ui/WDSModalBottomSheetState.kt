package co.evlera.account.wds.ui

/**
 * Immutable variant. To open or close, replace it with a copy.
 */
data class WDSModalBottomSheetState(
    override val show: Boolean = false,
) : WDSModalBottomSheetStateBase
