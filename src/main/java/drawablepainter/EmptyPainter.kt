/*
 * Supplies a painter with no intrinsic size that draws nothing; rememberDrawablePainter returns it
 * for a null drawable.
 */
package drawablepainter

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

object EmptyPainter : Painter() {

    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {}
}
