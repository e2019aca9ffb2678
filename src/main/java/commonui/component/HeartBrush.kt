package commonui.component

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The brush that fills a [Heart] of the given colour: white fading into it from the top, as
 * `HeartButton`'s own particles are filled.
 */
fun heartBrush(color: Color): Brush = Brush.verticalGradient(listOf(Color.White, color))
