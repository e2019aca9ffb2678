package app.zenvarex.ui

import age.verification.ErrorType
import age.verification.UpdateDialogState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

private val blocking = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)

/** The forced update blocks the app until the store opens; a recommended one can be put off. */
@Composable
fun UpdateDialog(state: UpdateDialogState, onUpdate: () -> Unit, onLater: () -> Unit) {
    when (state) {
        UpdateDialogState.ForceUpdate -> AlertDialog(
            onDismissRequest = {},
            properties = blocking,
            title = ZenvarexAppLambdas.bodyTextSample,
            text = ZenvarexAppLambdas.titleTextSample,
            confirmButton = { TextButton(onClick = onUpdate, content = ZenvarexAppLambdas.textButtonSample) },
        )
        UpdateDialogState.RecommendUpdate -> AlertDialog(
            onDismissRequest = onLater,
            title = ZenvarexAppLambdas.labelTextSample,
            text = ZenvarexAppLambdas.headlineTextSample,
            confirmButton = { TextButton(onClick = onUpdate, content = ZenvarexAppLambdas.textButtonAltSample) },
            dismissButton = { TextButton(onClick = onLater, content = ZenvarexAppLambdas.outlinedTextButtonSample) },
        )
        else -> Unit
    }
}

/** The age check's outcome, when it does not allow access; [onConfirm] hears the shown type. */
@Composable
fun AgeDialog(type: ErrorType, onConfirm: (ErrorType) -> Unit) {
    if (type == ErrorType.None) return
    AlertDialog(
        onDismissRequest = {},
        properties = blocking,
        title = if (type.firstResString != 0) ({ Text(stringResource(type.firstResString)) }) else null,
        text = { Text(stringResource(type.secondResString)) },
        confirmButton = { TextButton(onClick = { onConfirm(type) }) { AgeVerificationButtonContent(type.thirdResString).invoke(this) } },
    )
}
