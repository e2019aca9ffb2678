/*
 * Provides Modifier extensions: a click handler that ignores repeat clicks within a time window, a
 * helper that chains one of two modifier builders based on a flag, and a shadow drawn behind the
 * content. wClickable keeps the last accepted click time in remembered state. wShadow builds a new
 * framework Paint on every draw pass and turns the layout size into a rectangle that it then
 * enlarges, moves and grows or shrinks.
 */
package co.evlera.account.wds.ui

import android.graphics.BlurMaskFilter
import android.graphics.RectF
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * throttleMillis: 클릭 간 시간 간격 지정 (밀리초), 0의 경우 쓰로틀링 하지 않음
 */
fun Modifier.wClickable(
    enabled: Boolean = true,
    showIndication: Boolean = false,
    throttleMillis: Long = 500L,
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
) = composed {
    val indication = if (showIndication) {
        LocalIndication.current
    } else {
        null
    }
    // The remembered state keeps the throttle across recompositions, and the starting value of 0
    // lets the first click through.
    val lastClickTime = remember { mutableStateOf(0L) }
    val source = interactionSource ?: remember { MutableInteractionSource() }
    this.clickable(
        interactionSource = source,
        indication = indication,
        enabled = enabled,
    ) {
        // 쓰로틀링이 필요 없는 경우
        if (throttleMillis == 0L) {
            onClick()
            return@clickable
        }
        // A click is dropped if it comes less than throttleMillis after the last accepted one.
        // With 500, clicks at 1000 and 1300 ms keep only the first, and dropped clicks don't reset
        // the timer.
        if (System.currentTimeMillis() - lastClickTime.value < throttleMillis) return@clickable
        lastClickTime.value = System.currentTimeMillis()
        onClick()
    }
}

@Composable
fun Modifier.conditional(
    condition: Boolean,
    ifTrue: @Composable Modifier.() -> Modifier,
    ifFalse: @Composable (Modifier.() -> Modifier)? = null,
): Modifier {
    return if (condition) {
        // The lambda is called on an empty Modifier and its result is appended to this, so the
        // lambda never sees the existing chain.
        then(ifTrue(Modifier))
    } else if (ifFalse != null) {
        then(ifFalse(Modifier))
    } else {
        this
    }
}

/**
 * native drawShadow 함수와 다른 점들은 아래와 같습니다.
 * - 방향 커스텀 가능
 * - shape 적용
 * - spread radius 적용
 */
fun Modifier.wShadow(
    color: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 4.dp,
    spread: Dp = 0.dp,
    cornerRadius: Dp = 0.dp,
    shapeType: WShadowShape = WShadowShape.RECT,
) = drawBehind {
    val canvas = drawContext.canvas
    val blurRadiusPx = blurRadius.toPx()
    val borderWidthPx = blurRadiusPx / 2
    // The value is negated because RectF.inset shrinks on positive values, so a positive spread
    // enlarges the shadow.
    val spreadPx = -spread.toPx()

    val paint = Paint()
    paint.asFrameworkPaint().apply {
        // With a zero blur radius no mask filter is set, so the shadow has hard edges.
        if (blurRadius != 0.dp) {
            maskFilter = (BlurMaskFilter(blurRadiusPx, BlurMaskFilter.Blur.NORMAL))
        }

        this.color = color.toArgb()
    }
    // The rectangle reaches past the bounds by half the blur radius on each side. An 8 px blur
    // adds 4 px per edge.
    val rect = RectF(
        -borderWidthPx,
        -borderWidthPx,
        size.width + borderWidthPx,
        size.height + borderWidthPx
    )
    rect.offset(offsetX.toPx(), offsetY.toPx())
    rect.inset(spreadPx, spreadPx)

    val left = rect.left
    val top = rect.top
    val right = rect.right
    val bottom = rect.bottom

    when (shapeType) {
        WShadowShape.RECT -> canvas.drawRect(left, top, right, bottom, paint)
        WShadowShape.ROUND_RECT -> canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            cornerRadius.toPx(),
            cornerRadius.toPx(),
            paint
        )

        WShadowShape.CIRCLE -> {
            // The radius is half the width, so on a non-square box the height is ignored.
            canvas.drawCircle(Offset(rect.centerX(), rect.centerY()), rect.width() / 2, paint)
        }
    }
}
