/*
 * Gives every implementer a default radiusTab100 of 100 dp.
 */
package co.evlera.account.wds

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal interface WDSTempSize {
    val radiusTab100: Dp
        get() = 100.dp
}
