/*
 * Shows an alert with the app's media-not-found message and one OK button that calls onDismiss.
 */
package commonui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.resources.R as AppResources

@Composable
fun MediaNotFoundDialog(onDismiss: () -> Unit) {
    // Back press and outside taps are switched off, so OK is the only way out, and the caller must
    // hide the dialog in onDismiss.
    AlertDialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        text = {
            Text(text = stringResource(AppResources.string.error_message_media_not_exist))
        },
    )
}
