/*
 * Draws a filled circle of one color at a given Dp size, with a small black preview sample.
 */
package commonui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun PreviewCircleDot() {
    CircleDot(
        size = 10.dp,
        color = Color.Black
    )
}

/**
 * The size parameter fixes both canvas sides, and drawCircle centers by default, so a canvas
 * forced to 20x10 px gets a centered circle of radius 5.
 */
@Composable
fun CircleDot(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color
) {
    Canvas(
        modifier = modifier.size(size = size),
        onDraw = {
            // Fills the smaller side of the canvas
            drawCircle(
                color = color,
                radius = minOf(this.size.width / 2, this.size.height / 2)
            )
        }
    )
}
