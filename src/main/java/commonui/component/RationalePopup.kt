/*
 * Shows the media rationale as a Material 3 alert dialog, with its title, message and two button
 * labels taken from string resources. The caller decides what confirm and dismiss do, and a
 * preview renders it inside the app theme with no-op callbacks.
 */
package commonui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import app.theme.ZenvarexTheme as AppTheme
import commonui.R

@Preview
@Composable
fun PreviewRationaleMediaPopup() {
    AppTheme {
        RationaleMediaPopup(onConfirm = {}, onDismiss = {})
    }
}

@Composable
internal fun RationaleMediaPopup(
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside the dialog or pressing back calls the same onDismiss as the dismiss button,
    // so the caller cannot tell these apart.
    AlertDialog(onDismissRequest = onDismiss, confirmButton = {
        TextButton(onClick = onConfirm) {
            Text(text = stringResource(R.string.rationale_media_popup_confirm))
        }
    }, modifier = modifier, dismissButton = {
        TextButton(onClick = onDismiss) {
            Text(text = stringResource(R.string.rationale_media_popup_dismiss))
        }
    }, title = {
        Text(text = stringResource(R.string.rationale_media_popup_title))
    }, text = {
        Text(text = stringResource(R.string.rationale_media_popup_message))
    })
}
