/*
 * Wraps the call list top app bar in a class that holds the view model, the scroll behaviour and
 * the callbacks. Each composition of Content asks the view model whether notifications are
 * enabled, and title clicks and switch changes pass straight through.
 */
package calllist

import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import commonui.component.withContentDescription

internal class CallListTitleContent(
    private val viewModel: CallListViewModel,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val onTitleClick: () -> Unit,
    private val onNotiStatusChange: (Boolean) -> Unit,
) {
    @Composable
    fun Content() {
        callListTopAppBarWithDefaults(
            onTitleClickModifier = Modifier.withContentDescription("Call list title"),
            isEnabled = viewModel.isNotiEnabled(),
            scrollBehavior = scrollBehavior,
            onTitleClick = onTitleClick,
            onStatusChange = onNotiStatusChange,
        )
    }
}
