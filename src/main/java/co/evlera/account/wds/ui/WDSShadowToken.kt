package co.evlera.account.wds.ui

import androidx.compose.ui.unit.Dp

/**
 * A design-system shadow: what `Modifier.wShadow(wShadow)` (WDSShadow.kt) draws, its offsets, blur
 * and spread, and the opacity it gives the shadow colour.
 */
class WDSShadow(
    val offsetX: Dp,
    val offsetY: Dp,
    val blur: Dp,
    val spread: Dp,
    val opacity: Float,
)
