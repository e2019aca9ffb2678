/*
 * Draws a theme-colored dot at 60% opacity; its size and position come wholly from the given
 * modifier.
 */
package app.podcast.component

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ZenvarexThemeTokens
import app.podcast.theme.*

@Composable
internal fun DotSeparator(modifier: Modifier) {
    val colors = ZenvarexThemeTokens.colors
    Canvas(modifier) {
        // With no radius or center given, the circle is centered and its radius is half the
        // canvas's shorter side.
        drawCircle(
            color = colors.separatorColor(),
            alpha = 0.6f
        )
    }
}
