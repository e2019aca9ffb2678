/*
 * Shows the three outcomes of a subscription purchase as dialogs: a success notice, a progress
 * spinner and a failure message. None of them holds state, so the caller picks which one to
 * compose and removes it when onDismiss fires. Colors and text styles come from
 * ZenvarexThemeTokens, and the previews wrap each dialog in ZenvarexTheme.
 */
package app.subscription.card

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.resources.R.string as StringIds
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.theme.dialogMessage
import app.theme.Background
import app.theme.Dark50
import app.theme.Divider
import app.theme.TextPrimary
import app.theme.Title

const val scrimAlpha = 0.7f

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuccessSubscribeDialog(
    onDismiss: () -> Unit
) {
    // BasicAlertDialog draws no container of its own, so the background modifier with the
    // extraLarge shape supplies the visible surface. The default DialogProperties let a back press
    // or an outside tap call onDismiss.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.background(
            color = ZenvarexThemeTokens.colors.Background,
            shape = MaterialTheme.shapes.extraLarge
        ),
        properties = DialogProperties()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = StringIds.subscribeSuccessTitle),
                style = ZenvarexThemeTokens.typography.Title.copy(
                    color = ZenvarexThemeTokens.colors.TextPrimary
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(id = StringIds.subscribeSuccessMessage),
                style = ZenvarexThemeTokens.typography.dialogMessage.copy(
                    color = ZenvarexThemeTokens.colors.Dark50
                )
            )
            Spacer(modifier = Modifier.height(20.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = ZenvarexThemeTokens.colors.Divider
            )
            // The button calls the same onDismiss as a back press or outside tap, so every way out
            // reaches the caller through one handler.
            Button(
                onClick = onDismiss
            ) {
                Text(
                    text = stringResource(id = StringIds.successDialogButton)
                )
            }
        }
    }
}

@Composable
fun ProcessingPurchaseDialog(
    onDismiss: () -> Unit
) {
    // Dialog keeps its default properties, so a back press or outside tap calls onDismiss here,
    // unlike the failure dialog.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // Dialog adds no surface, so this box sets a full width and a 100dp minimum height to give
        // the centered spinner a stable area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * messageId must name a string resource, because stringResource fails at composition if the id is
 * missing.
 */
@Composable
fun FailureSubscribeDialog(
    @StringRes messageId: Int,
    onDismiss: () -> Unit
) {
    // Back press and outside tap are turned off below, so only the confirm button can call
    // onDismiss and close this dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onDismiss
            ) {
                Text(
                    text = stringResource(id = StringIds.failureDialogButton)
                )
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        text = {
            Text(
                text = stringResource(id = messageId),
                style = ZenvarexThemeTokens.typography.dialogMessage.copy(
                    color = ZenvarexThemeTokens.colors.Dark50
                )
            )
        }
    )
}

/**
 * The previews pass empty lambdas, so tapping their buttons does nothing.
 */
@Preview
@Composable
fun PreviewSuccessSubscribeDialog() {
    ZenvarexTheme {
        SuccessSubscribeDialog {  }
    }
}

@Preview
@Composable
fun PreviewProcessingPurchaseDialog() {
    ZenvarexTheme {
        ProcessingPurchaseDialog {  }
    }
}

@Preview
@Composable
fun PreviewFailureSubscribeDialog() {
    ZenvarexTheme {
        // subscribeFailureMessage serves only as sample text; callers pass whatever failure string
        // fits the error.
        FailureSubscribeDialog(messageId = StringIds.subscribeFailureMessage) {  }
    }
}
