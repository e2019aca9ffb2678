/*
 * Describes an anchored-drag modifier as an immutable element holding a state and six settings.
 * create builds a new f_2 node from all seven values, update hands the same values to an existing
 * node through e4, and the inspector lists them under "anchoredDraggable". equals and hashCode
 * both cover all seven fields, which lets Compose reuse a node and call update only when some
 * value differs.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import T.j_2

private class AnchoredDraggableOverscrollElement<T>(
  val state: AnchoredDraggableState<T>,
  val orientation: Orientation,
  val enabled: Boolean,
  val reverseDirection: Boolean,
  val interactionSource: j_2?,
  val startDragImmediately: Boolean,
  val overscrollEffect: OverscrollEffect?
): ModifierNodeElement<f_2<T>>() {
  public override fun create(): f_2<T> {
    return f_2(
    state,
    orientation,
    enabled,
    reverseDirection,
    interactionSource,
    startDragImmediately,
    overscrollEffect,)
  }

  public override
  fun update(node: f_2<T>) {
    // e4 takes overscrollEffect before startDragImmediately, the reverse of the order used by the
    // f_2 constructor in create.
    node.e4(state, orientation, enabled, reverseDirection, interactionSource, overscrollEffect, startDragImmediately,)
  }

  public override
  fun InspectorInfo.inspectableProperties() {
    name = "anchoredDraggable"
    properties["state"] = state
    properties["orientation"] = orientation
    properties["enabled"] = enabled
    properties["reverseDirection"] = reverseDirection
    properties["interactionSource"] = interactionSource
    properties["startDragImmediately"] = startDragImmediately
    properties["overscrollEffect"] = overscrollEffect
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AnchoredDraggableOverscrollElement<*>) return false
    if (state != other.state) return false
    if (orientation != other.orientation) return false
    if (enabled != other.enabled) return false
    if (reverseDirection != other.reverseDirection) return false
    if (interactionSource != other.interactionSource) return false
    if (startDragImmediately != other.startDragImmediately) return false
    if (overscrollEffect != other.overscrollEffect) return false
    return true
  }

  /**
   * Each field folds in as result * 31 + hash, and a null interactionSource or overscrollEffect
   * adds 0, so two equal elements also hash equal.
   */
  public override fun hashCode(): Int {
    var result = state.hashCode()
    result = 31 * result + orientation.hashCode()
    result = 31 * result + enabled.hashCode()
    result = 31 * result + reverseDirection.hashCode()
    result = 31 * result + (interactionSource?.hashCode() ?: 0)
    result = 31 * result + startDragImmediately.hashCode()
    result = 31 * result + (overscrollEffect?.hashCode() ?: 0)
    return result
  }
}
