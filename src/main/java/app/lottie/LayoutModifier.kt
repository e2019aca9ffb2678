package app.lottie

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.unit.IntSize

/**
 * Set the width and height for measuring.
 */
@Stable
fun Modifier.sized(width: Int, height: Int): Modifier = then(AspectRatioElement(width, height))

/**
 * Scales [size] by [scale] and truncates it to an [IntSize].
 */
internal fun scaledSize(size: Size, scale: ScaleFactor): IntSize {
    // toInt truncates toward zero. For example, a width of 33.3 at scaleX 2 gives 66.6, which
    // becomes 66.
    return IntSize(
        (size.width * scale.scaleX).toInt(),
        (size.height * scale.scaleY).toInt()
    )
}
