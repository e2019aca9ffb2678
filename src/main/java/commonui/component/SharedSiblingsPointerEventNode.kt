/*
 * A pointer-input node that neither reads nor consumes events. Its only effect is returning true
 * from sharePointerInputWithSiblings, so hit testing goes on to sibling nodes instead of stopping
 * at this one.
 */
package commonui.component

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize

internal class SharedSiblingsPointerEventNode : Modifier.Node(),
    PointerInputModifierNode {

    // 关键：允许同级节点也接收指针事件
    override fun sharePointerInputWithSiblings(): Boolean = true

    override fun onCancelPointerInput() {
        // 空实现，因为不需要重置状态
    }

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, extra: IntSize) {
        // 不处理也不消费事件
    }
}
