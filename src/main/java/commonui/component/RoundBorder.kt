package commonui.component

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Clips to [shape] and draws a border of [borderWidth] along it. */
fun Modifier.roundBorder(shape: Shape, borderWidth: Dp, borderColor: Color): Modifier =
    clip(shape).border(borderWidth, borderColor, shape)
