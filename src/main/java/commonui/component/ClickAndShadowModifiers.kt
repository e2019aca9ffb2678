package commonui.component

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A shadow of [color] ([alpha] in percent) behind the element's bounds, moved by the offsets. */
fun Modifier.coloredShadow(color: Color = Color.Black, alpha: Int, offsetX: Dp, offsetY: Dp): Modifier = drawBehind {
    drawRoundRect(
        color = color.copy(alpha = alpha / 100f),
        topLeft = Offset(offsetX.toPx(), offsetY.toPx()),
        size = size,
        cornerRadius = CornerRadius(size.height / 2, size.height / 2),
    )
}

/** A click that a second tap within [SINGLE_CLICK_MS] does not repeat. */
fun Modifier.singleClickable(onClick: () -> Unit): Modifier = composed {
    var last by remember { mutableLongStateOf(0L) }
    clickable {
        val now = SystemClock.uptimeMillis()
        if (now - last >= SINGLE_CLICK_MS) {
            last = now
            onClick()
        }
    }
}

const val SINGLE_CLICK_MS = 500L
