package commonui.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

@Immutable
data class CustomPopupPositionProvider(
  val alignment: Alignment.Horizontal,
  val topEdge: Dp,
  val contentOffset: DpOffset,
  val density: Density,
) : PopupPositionProvider {
  override fun calculatePosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
  ): IntOffset {
    val contentOffsetXPx = with(density) { contentOffset.x.roundToPx() }
    val contentOffsetYPx = with(density) { contentOffset.y.roundToPx() }
    val topEdgePx = with(density) { topEdge.roundToPx() }
    val width = popupContentSize.width / 2

    val startTargetX = (anchorBounds.left + contentOffsetXPx)
    // Centres the popup on the anchor's left edge, not its middle: left 100, popup width 80,
    // offset 0 gives x 60.
    val centralTargetX = (anchorBounds.left - width + contentOffsetXPx)
    // The offset is subtracted here, so a positive x offset moves the popup inward from the
    // anchor's right edge.
    val endTargetX = (anchorBounds.right - contentOffsetXPx - popupContentSize.width)

    // Compute horizontal position.
    val x = when (alignment) {
      Alignment.Start -> startTargetX
      Alignment.End -> endTargetX
      else -> centralTargetX
    }

    // Compute vertical position
    val componentSize = popupContentSize.height
    // Places the popup's bottom edge at the anchor's bottom minus the y offset.
    val y = (anchorBounds.bottom - contentOffsetYPx - componentSize)

    val spaceBelow = (anchorBounds.bottom - contentOffsetYPx) - componentSize
    val spaceAbove = (anchorBounds.top + contentOffsetYPx)
    val spaceCentered = (anchorBounds.bottom - componentSize / 2)

    // Stay above the anchor's bottom edge unless that would cross the top edge while the anchor is on screen
    val fitBelow = spaceBelow >= topEdgePx || (anchorBounds.bottom > windowSize.height)

    val yResult = if (fitBelow) y else spaceAbove
    // Take the first candidate whose bottom stays inside the window, falling back to y
    var y2 = y
    // The last candidate pins the popup to the window bottom and always passes the check, so one
    // is always chosen.
    val list =
      listOf(yResult, spaceCentered, windowSize.height - componentSize)
    for (yItem in list) {
      if (yItem + componentSize <= windowSize.height) {
        y2 = yItem
        break
      }
    }
    // Return IntOffset with x and y that fits into the available space.
    return IntOffset(x, y2)
  }
}
