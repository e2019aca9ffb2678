package commonui.component

import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A versatile modal bottom sheet dialog component that wraps Compose Material3's ModalBottomSheet
 *
 * @param modifier Modifier for the bottom sheet container
 * @param onDismiss Callback when the bottom sheet is dismissed
 * @param skipPartiallyExpanded Whether to skip the partially expanded state
 * @param containerColor Background color of the bottom sheet
 * @param dragHandle Custom drag handle composable. If null, no drag handle is shown
 * @param content The content to display inside the bottom sheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonBottomSheetDialog(
    modifier: Modifier = Modifier,
    skipPartiallyExpanded: Boolean = true,
    containerColor: Color = Color.Transparent,
    dragHandle: @Composable (() -> Unit)? = null,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Remembered so the expanded or hidden value survives recomposition. With the default true,
    // the sheet opens fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)

    // onDismiss is only a request. The caller must stop composing this sheet to actually remove
    // it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        // Combines the given modifier with window insets limited to a single side
        modifier = modifier.windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)),
        sheetState = sheetState,
        containerColor = containerColor,
        dragHandle = dragHandle,
    ) {
        // Content is composed inside the sheet's column, below the drag handle if one is given.
        content()
    }
}
