/*
 * Draws one notification status icon from the given resource id, always with the fixed content
 * description noti_status_btn.
 */
package calllist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import commonui.component.ZenvarexIcon as zenvarexIcon

internal class NotiStatusButtonContent(
    private val iconRes: Int,
) {
    @Composable
    fun Content() {
        zenvarexIcon(modifier = Modifier, iconRes = iconRes, contentDescription = "noti_status_btn")
    }
}
