/*
 * Draws gradient-filled, bordered buttons. GradientOutlinedButton layers a shadow, border and
 * brush background onto a Material3 Button whose container is transparent so the brush shows
 * through. SmallGradientOutlinedButton builds the same look from a plain Row, with a caller-chosen
 * shape and optional click handling.
 */
package commonui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Border and background both use ButtonDefaults.shape so they match the Button's own outline. Any
 * opaque containerColor would paint over the brush.
 */
@Composable
fun GradientOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    brush: Brush,
    borderColor: Color = MaterialTheme.colorScheme.outline,
    borderWidth: Dp = 1.dp,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Button(
    modifier = modifier
        .coloredShadow(
            alpha = 50,
            offsetX = 2.dp,
            offsetY = 2.dp,
        )
        .border(
            width = borderWidth,
            color = borderColor,
            shape = ButtonDefaults.shape,
        )
        .background(
            brush = brush,
            shape = ButtonDefaults.shape,
        ),
    onClick = onClick,
    colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
    ),
    contentPadding = contentPadding,
) {
    content()
}

/**
 * Renders only the background, border and shadow, because the content is empty.
 */
@Preview
@Composable
fun PreviewOnBoardingOutlinedButton() =
    GradientOutlinedButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = {},
        brush = Brush.verticalGradient(
            listOf(
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.secondary,
            ),
        ),
        content = {},
    )

/**
 * Modifiers apply outer to inner. Border and background are drawn in the shape, then clip confines
 * the click modifier and content to it. Padding comes last, so the padded area stays inside the
 * clickable region.
 */
@Composable
fun SmallGradientOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    brush: Brush,
    borderColor: Color = Color.Unspecified,
    borderWidth: Dp = 1.dp,
    shape: Shape = ButtonDefaults.shape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Row(
    modifier = modifier
        .border(
            width = borderWidth,
            color = borderColor,
            shape = shape,
        )
        .background(
            brush = brush,
            shape = shape,
        )
        .clip(shape)
        .then(
            // Only clickable when a click handler is given
            if (onClick != null) {
                Modifier.singleClickable { onClick() }
            } else {
                // With a null handler, the empty Modifier adds nothing, so the row ignores taps.
                Modifier
            },
        )
        .padding(contentPadding),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
) {
    content()
}
