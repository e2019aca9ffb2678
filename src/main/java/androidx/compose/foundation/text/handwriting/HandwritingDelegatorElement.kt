/*
 * Element wrapping a single callback: create passes it to a new HandwritingDelegatorNode, update
 * hands it to an existing node through q3, and equality depends only on the callback.
 */
package androidx.compose.foundation.text.handwriting

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

private class HandwritingDelegatorElement(
  val callback: () -> Unit
): ModifierNodeElement<HandwritingDelegatorNode>() {
  public override fun create(): HandwritingDelegatorNode {
    return HandwritingDelegatorNode(callback)
  }

  public override
  fun update(node: HandwritingDelegatorNode) {
    node.q3(callback)
  }

  public override
  fun InspectorInfo.inspectableProperties() {
    name = "handwritingDelegator"
    properties["callback"] = callback
  }

  public override fun hashCode(): Int {
    return callback.hashCode() * 31
  }

  /**
   * Callbacks are compared with equals, which for an ordinary lambda means identity, so passing a
   * new lambda object makes the elements unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HandwritingDelegatorElement) return false
    if (callback != other.callback) return false
    return true
  }
}
