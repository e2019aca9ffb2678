/*
 * A stateless singleton element that creates the sibling-sharing pointer node. As a data object,
 * every use compares equal, so an existing node is reused and update has nothing to change.
 */
package commonui.component

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal data object SharedSiblingsPointerEventElement : ModifierNodeElement<SharedSiblingsPointerEventNode>() {

    override fun create(): SharedSiblingsPointerEventNode {
        return SharedSiblingsPointerEventNode()
    }

    override fun update(node: SharedSiblingsPointerEventNode) {
        // 空实现，因为不需要更新Node内容
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "sharedSiblingsPointerEvent"
    }
}
