package app.lottie

import androidx.compose.ui.node.ModifierNodeElement

/**
 * The element of [Modifier.sized]: it makes and updates the [AspectRatioModifier] node.
 */
internal data class AspectRatioElement(
    val width: Int,
    val height: Int,
) : ModifierNodeElement<AspectRatioModifier>() {
    override fun create() = AspectRatioModifier(width, height)

    override fun update(node: AspectRatioModifier) {
        node.ratioWidth = width
        node.ratioHeight = height
    }
}
