/*
 * Builds a Material 3 AlertDialog whose buttons all sit in the confirm slot as a row or a column,
 * with dismissal by back press and by outside tap each switchable.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

/**
 * The design system's dialogs (WDSDialog.kt holds their previews): a title, a message and one or two
 * buttons, laid side by side or stacked by [ButtonType].
 */
object WDSDialog {

    @Composable
    fun MainDialog(
        title: String?,
        description: String,
        onDismiss: () -> Unit,
        positiveText: String,
        onPositive: () -> Unit,
        negativeText: String? = null,
        onNegative: (() -> Unit)? = null,
        cancellable: Boolean = true,
        cancelOnTouchOutside: Boolean = true,
        buttonType: ButtonType = ButtonType.Horizontal,
    ) {
        // The negative button appears only when both its text and its callback are given, and
        // always before the positive one, so it sits left in a row and on top in a column.
        val buttons: @Composable () -> Unit = {
            if (negativeText != null && onNegative != null) {
                TextButton(onClick = onNegative) { Text(negativeText) }
            }
            TextButton(onClick = onPositive) { Text(positiveText) }
        }
        // No button closes the dialog by itself; the caller's handlers must hide it, and onDismiss
        // fires only for a back press or an outside tap, and only when that is allowed.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = title?.let { { Text(it) } },
            text = { Text(description) },
            confirmButton = {
                if (buttonType == ButtonType.Vertical) Column { buttons() } else Row { buttons() }
            },
            properties = DialogProperties(
                dismissOnBackPress = cancellable,
                dismissOnClickOutside = cancelOnTouchOutside,
            ),
        )
    }
}
