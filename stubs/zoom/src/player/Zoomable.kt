/*
 * STAND-IN (not the real library): the image viewer's zoom library, whose artifact the registry does
 * not serve, under the names the viewer imports. It keeps a zoom state (scale, content size), zooms
 * in and out on double tap while enabled, reports single taps and resets; drags are left to the
 * pager so swiping keeps working.
 */
package player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

/** Zoom of one image: its scale and the size of the shown content. */
@Stable
class PlayerState(private val maxScale: Float = 3f) {
    var scale by mutableFloatStateOf(1f)
        private set
    private var shownSize by mutableStateOf(Size.Zero)

    fun setContentSize(size: Size) {
        shownSize = size
    }

    fun toggleZoom() {
        scale = if (scale > 1f) 1f else minOf(2f, maxScale)
    }

    fun reset() {
        scale = 1f
    }
}

@Composable
fun rememberPlayerState(): PlayerState = remember { PlayerState() }

/** Double tap zooms while [enabled]; a single tap calls [onTap]. */
fun Modifier.zoomable(enabled: Boolean, state: PlayerState, onTap: () -> Unit): Modifier =
    pointerInput(enabled, state) {
        detectTapGestures(
            onTap = { onTap() },
            onDoubleTap = { if (enabled) state.toggleZoom() },
        )
    }.graphicsLayer {
        scaleX = state.scale
        scaleY = state.scale
    }
