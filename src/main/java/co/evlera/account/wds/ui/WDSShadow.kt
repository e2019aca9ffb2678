package co.evlera.account.wds.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws the design-system shadow described by [wShadow], using [color] with the shadow's opacity as alpha.
 */
fun Modifier.wShadow(
    wShadow: WDSShadow,
    wShadowShape: WShadowShape = WShadowShape.RECT,
    shapeRoundedCorner: Dp = 0.dp,
    color: Color = Color.Black,
) = wShadow(
    color = color.copy(alpha = wShadow.opacity),
    offsetX = wShadow.offsetX,
    offsetY = wShadow.offsetY,
    blurRadius = wShadow.blur,
    spread = wShadow.spread,
    cornerRadius = shapeRoundedCorner,
    shapeType = wShadowShape,
)
