/*
 * Covers the modifier's area with a solid color that fades between hiddenColor and visibleColor
 * over two seconds each time visible changes.
 */
package commonui.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

const val AnimationDurationMillis = 2000

@Composable
fun ZenvarexAnimatedOpacity(
    modifier: Modifier = Modifier,
    visible: Boolean,
    hiddenColor: Color = Color.Transparent,
    visibleColor: Color = Color.Black,
) {
    // If visible flips mid-fade, the animation turns toward the new target from the color
    // currently shown.
    val opacityColor = animateColorAsState(
        targetValue = if (visible) visibleColor else hiddenColor,
        animationSpec = tween(durationMillis = AnimationDurationMillis),
        label = "anim_opacity",
    )

    Canvas(modifier = modifier) {
        drawRect(opacityColor.value)
    }
}
