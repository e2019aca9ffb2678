/*
 * Shows a Material 3 alert dialog whose title, body and button labels all come from
 * DialogDefaults, and passes button taps to the caller's callbacks.
 */
package commonui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ConfirmChangeNotiDialog(
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  // Outside taps and back presses also call onDismiss, so they act the same as the dismiss button.
  AlertDialog(onDismissRequest = onDismiss, confirmButton = {
    TextButton(onClick = onConfirm) {
      Text(text = DialogDefaults.confirmText())
    }
  }, dismissButton = {
    TextButton(onClick = onDismiss) {
      Text(text = DialogDefaults.dismissText())
    }
  }, title = {
    Text(text = DialogDefaults.title())
  }, text = {
    Text(text = DialogDefaults.text())
  })
}
