/*
 * Resolves the cached design system for the dark flag and provides it through WDS.localWDS, so
 * content composed inside can read it.
 */
package co.evlera.account.wds

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun WDSTheme(
    dark: Boolean,
    content: @Composable () -> Unit
) {
    val wds = EvleraDesignSystem.get(
        theme = if (dark) WDSTheme.DARK else WDSTheme.LIGHT
    )
    CompositionLocalProvider(
        WDS.localWDS provides wds,
    ) {
        content()
    }
}
