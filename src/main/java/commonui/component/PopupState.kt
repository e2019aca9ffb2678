/*
 * Keeps popup settings in Compose snapshot state, so composables that read them recompose when
 * they change.
 */
package commonui.component

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

@Stable
class PopupState(visible: Boolean = false) {
    var alignment: Alignment.Horizontal by mutableStateOf(Alignment.CenterHorizontally)
    var expanded: Boolean by mutableStateOf(false)
    /**
     * Only visibility takes a starting value; expanded starts false and alignment starts centred.
     */
    var visible by mutableStateOf(visible)
}
