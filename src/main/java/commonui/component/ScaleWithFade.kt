package commonui.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/** Fades the content in with [fadeProgress] (0 to 1), growing it slightly from 95 % as it appears. */
fun scaleWithFade(modifier: Modifier, fadeProgress: Float): Modifier =
    modifier.graphicsLayer {
        alpha = fadeProgress
        val scale = 0.95f + 0.05f * fadeProgress
        scaleX = scale
        scaleY = scale
    }
