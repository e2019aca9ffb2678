/*
 * Adds a pointer-input modifier that lets sibling nodes also receive pointer events.
 */
package commonui.component

import androidx.compose.ui.Modifier

internal fun Modifier.sharedSiblingsPointerEvent(): Modifier {
    return this.then(SharedSiblingsPointerEventElement)
}
