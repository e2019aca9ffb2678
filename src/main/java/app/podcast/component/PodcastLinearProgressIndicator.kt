/*
 * Draws a pill-shaped progress bar on a Canvas: a white track with a thin black outline, then a
 * theme-colored fill whose width follows progress, also outlined. A preview shows it at 0.8 inside
 * the app theme. The draw order matters, since each rectangle paints over the ones drawn before
 * it.
 */
package app.podcast.component

import androidx.annotation.FloatRange
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import app.podcast.theme.*
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import kotlin.math.max
import kotlin.math.min

@Composable
internal fun PodcastLinearProgressIndicator(
    modifier: Modifier = Modifier,
    @FloatRange(from = 0.0, to = 1.0) progress: Float
) {
    val progressColor = ZenvarexThemeTokens.colors.progressColor()
    Canvas(modifier) {
        // Half the shorter side makes both ends fully round; for example, a 200x8 px bar gets a
        // radius of 4 px.
        val radius = min(size.width, size.height) * 0.5f
        val radii = CornerRadius(radius)
        // Track fill and its outline
        drawRoundRect(
            color = Color.White,
            size = size,
            cornerRadius = radii
        )
        // The outline comes after the white fill so the fill cannot cover it; the stroke is
        // centered on the edge, so half its width falls outside the canvas.
        drawRoundRect(
            color = Color.Black,
            size = size,
            cornerRadius = radii,
            style = Stroke(width = 1.dp.toPx())
        )
        // Progress fill, never narrower than the bar height, and its outline
        drawRoundRect(
            color = progressColor,
            size = size.copy(
                width = max(size.width * progress, size.height),
            ),
            cornerRadius = radii
        )
        // This is the same width as the fill: on a 200x8 px bar, progress 0 still draws an 8 px
        // circle and 0.8 draws 160 px.
        drawRoundRect(
            color = Color.Black,
            size = size.copy(
                width = max(size.width * progress, size.height),
            ),
            cornerRadius = radii,
            style = Stroke(width = 1.dp.toPx())
        )
    }
}

@Preview
@Composable
fun PreviewPodcastLinearProgressIndicator() {
    ZenvarexTheme {
        PodcastLinearProgressIndicator(progress = 0.8f)
    }
}
