/*
 * Wraps the Material3 Icon with a drawable-resource painter and provides two clickable icon-button
 * shells. Each shell clips a centered Box to a shape before making it clickable, so the click
 * indication is drawn inside that shape. One overload takes arbitrary composable content and
 * always clips to a circle. The other takes a drawable id, tint, description and shape, and
 * renders ZenvarexIcon inside.
 */
package commonui.component

import androidx.compose.foundation.shape.CircleShape
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource

/**
 * A default tint of Color.Unspecified makes Icon apply no color filter, so the drawable keeps its
 * own colors instead of taking LocalContentColor.
 */
@Composable
fun ZenvarexIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified
) {
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

@Composable
fun ZenvarexIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The clip must precede clickable so the ripple is bounded by CircleShape. If the order were
    // swapped, the indication would fill the Box's rectangular bounds.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Unlike the content overload, this one takes a configurable shape. The inner icon receives no
 * modifier, so the icon keeps its default size unless the outer modifier constrains the Box.
 */
@Composable
fun ZenvarexIconButton(
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    shape: Shape = CircleShape,
    contentDescription: String? = null,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        ZenvarexIcon(
            iconRes = iconRes,
            contentDescription = contentDescription,
            tint = tint
        )
    }
}
