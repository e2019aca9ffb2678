package drawablepainter

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.google.accompanist.drawablepainter.DrawablePainter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter

/**
 * A [Handler] on the main looper, created on first use.
 */
internal val MAIN_HANDLER by lazy(LazyThreadSafetyMode.NONE) {
    // Lazy with no locking, so the first access should happen on a single thread.
    Handler(Looper.getMainLooper())
}

/**
 * The intrinsic size of the drawable, or [Size.Unspecified] when it has none.
 */
internal val Drawable.intrinsicSize: Size
    get() = when {
        // Android reports -1 when a drawable has no intrinsic size, so a negative width or height
        // gives Unspecified.
        intrinsicWidth >= 0 && intrinsicHeight >= 0 -> Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        else -> Size.Unspecified
    }

/**
 * Remembers a [Painter] which is responsible for drawing to the given [Drawable].
 *
 * A null drawable gives [EmptyPainter] and a [ColorDrawable] gives a [ColorPainter].
 */
@Composable
fun rememberDrawablePainter(drawable: Drawable?): Painter {
    // Keyed on the drawable instance. A ColorDrawable's color is read once here, so later color
    // changes need a new drawable.
    return remember(drawable) {
        when (drawable) {
            null -> EmptyPainter
            is ColorDrawable -> ColorPainter(Color(drawable.color))
            else -> DrawablePainter(drawable = drawable.mutate())
        }
    }
}
