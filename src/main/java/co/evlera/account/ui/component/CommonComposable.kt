/*
 * Reports the soft keyboard's current height in whole dp.
 */
package co.evlera.account.ui.component

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun getImeHeightInDp(): Int {
    val density = LocalDensity.current
    return density.run {
        // The pixel inset is turned into dp with the current density and then truncated, so 24.7
        // dp becomes 24.
        WindowInsets.ime.getBottom(this).toDp().value.toInt()
    }
}
