/*
 * Measures the main content with the incoming constraints and sizes the layout to the widest and
 * tallest of its pieces. It then composes the dependent content, caps its maximum width and height
 * at that size and places everything at the top-left corner, with the main content placed last.
 */
package commonui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

/**
 * Lays out [mainContent] first. [dependentContent] is then measured so that it
 * fits inside the size taken by the main content.
 */
@Composable
fun SubComponent(
    modifier: Modifier,
    mainContent: @Composable (() -> Unit),
    dependentContent: @Composable (() -> Unit)
) = SubcomposeLayout(modifier) { constraints ->
    val placeables = subcompose(SubLayoutSlot.Main, mainContent)
        .map { it.measure(constraints) }
    // The layout size is the largest width and largest height taken separately. For example,
    // pieces of 100x40 and 60x80 give 100x80, and no pieces give 0x0.
    val size = placeables
        .fold(IntSize.Zero) { currentMax, placeable ->
            IntSize(
                width = max(currentMax.width, placeable.width),
                height = max(currentMax.height, placeable.height)
            )
        }
    layout(size.width, size.height) {
        subcompose(
            SubLayoutSlot.Dependent,
            dependentContent
        ).forEach {
            it.measure(constraints.copy(maxWidth = size.width, maxHeight = size.height))
                .place(0, 0)
        }
        // Placed after the dependent content, so the main content is drawn on top of it.
        placeables.forEach {
            it.place(0, 0)
        }
    }
}
