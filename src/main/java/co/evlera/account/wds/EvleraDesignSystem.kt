/*
 * Keeps one shared design-system object. get builds the light or dark color sets, caches the
 * result and rebuilds it only when the requested theme differs from the cached one. textStyle
 * hands back a separately cached WdsTextStyle made from the application context.
 */
package co.evlera.account.wds

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Design system holding the colors, sizes and text styles of one theme.
 */
class EvleraDesignSystem(
    val color: WDSColor,
    val dmColor: WDSDmColor,
    internal val theme: WDSTheme
) {
    val size = WDSSize

    companion object {
        private var instance: EvleraDesignSystem? = null

        fun get(theme: WDSTheme = WDSTheme.LIGHT): EvleraDesignSystem {
            // Alternating themes therefore builds a fresh object on every switch.
            if (instance == null || instance!!.theme != theme) {
                instance = when (theme) {
                    WDSTheme.LIGHT -> EvleraDesignSystem(
                        WDSColorLight(), WDSDmColorLight(), theme
                    )

                    WDSTheme.DARK -> EvleraDesignSystem(
                        WDSColorDark(), WDSDmColorDark(), theme
                    )
                }
            }
            return instance!!
        }
    }

    val textStyle
        @Composable get() = WdsTextStyle.get(LocalContext.current.applicationContext)
}
