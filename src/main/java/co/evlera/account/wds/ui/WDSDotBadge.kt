/*
 * Draws a 4dp red circle whose alpha is either fixed at 1 or driven by an infinite transition.
 */
package co.evlera.account.wds.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS

/** The design system's small red dot that marks a field title (it blinks while animate is on). */
object WDSDotBadge {
    @Composable
    fun SmallRedDot(modifier: Modifier = Modifier, animate: Boolean = false) {
        // The transition exists only while animate is true; switching it off drops the transition
        // and the dot returns to full opacity.
        val alpha = if (animate) {
            // Alpha runs from 1 down to 0.3 over 600 ms and then back, so one full blink takes 1.2
            // s.
            rememberInfiniteTransition(label = "dot").animateFloat(
                initialValue = 1f,
                targetValue = 0.3f,
                animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
                label = "dotAlpha",
            ).value
        } else {
            1f
        }
        // alpha comes before background in the chain, so it fades the drawn circle.
        Box(modifier.size(4.dp).alpha(alpha).background(WDS.color.statusDangerRed, CircleShape))
    }
}
