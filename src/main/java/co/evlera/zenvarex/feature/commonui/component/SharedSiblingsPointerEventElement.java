/*
 * Supplies a Compose modifier element that attaches a SharedSiblingsPointerEventNode to a layout
 * node. The element carries no parameters, so one shared instance serves every use, and Compose
 * compares elements through equals to decide whether the existing node can be kept.
 */
package co.evlera.zenvarex.feature.commonui.component;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.node.ModifierNodeElement;
import androidx.compose.ui.platform.InspectorInfo;
import co.evlera.account.node.SharedSiblingsPointerEventNode;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class SharedSiblingsPointerEventElement extends ModifierNodeElement<SharedSiblingsPointerEventNode> {
    @NotNull
    public static final SharedSiblingsPointerEventElement instance = new SharedSiblingsPointerEventElement();
    public static final int stableFlag = 0;

    private SharedSiblingsPointerEventElement() {
    }

    @Override // androidx.compose.ui.node.ModifierNodeElement
    public void inspectableProperties(@NotNull InspectorInfo inspectorInfo) {
        Intrinsics.checkNotNullParameter(inspectorInfo, "<this>");
        inspectorInfo.setName("sharedSiblingsPointerEvent");
    }

    @Override // androidx.compose.ui.node.ModifierNodeElement
    @NotNull
    public SharedSiblingsPointerEventNode create() {
        // Each attachment gets its own new node.
        return new SharedSiblingsPointerEventNode();
    }

    @Override // androidx.compose.ui.node.ModifierNodeElement
    public void update(@NotNull SharedSiblingsPointerEventNode node) {
        // The element has no properties to copy, so the existing node stays unchanged.
        Intrinsics.checkNotNullParameter(node, "node");
    }

    public boolean equals(@Nullable Object obj) {
        // Every instance compares equal, so recomposition never replaces the node.
        return this == obj || (obj instanceof SharedSiblingsPointerEventElement);
    }

    public int hashCode() {
        // Fixed value so that equal elements hash alike.
        return -1569674483;
    }

    @NotNull
    public String toString() {
        return "SharedSiblingsPointerEventElement";
    }
}
