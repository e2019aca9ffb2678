/*
 * Element for a handwriting delegate node that carries no data: create makes a fresh node and
 * update leaves the existing node untouched.
 */
package androidx.compose.foundation.text.handwriting

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

private class HandwritingDelegateElement: ModifierNodeElement<HandwritingDelegateNode>() {
  public override fun create(): HandwritingDelegateNode {
    return HandwritingDelegateNode()
  }

  public override fun update(node: HandwritingDelegateNode) {
  }

  public override
  fun InspectorInfo.inspectableProperties() {
    name = "handwritingDelegate"
  }

  /**
   * All instances are equal to each other, so every one shares hash 0.
   */
  public override fun hashCode(): Int {
    return 0
  }

  public override fun equals(other: Any?): Boolean {
    return other is HandwritingDelegateElement
  }
}
