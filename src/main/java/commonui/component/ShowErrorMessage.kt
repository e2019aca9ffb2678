/*
 * Presents an ErrorMessage as a snackbar and reports when it closes. Each overload uses the
 * literal message text when it is non-empty, otherwise a string resource by id. It then launches
 * an effect that suspends in showSnackbar and calls the dismiss callback after it returns. The
 * nullable overload adds a retry action and calls onRetry first if it is tapped.
 */
package commonui.component

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import app.errorhandler.ErrorMessage
import app.resources.R as AppResources

@Composable
fun ShowErrorMessage(
    errorMessage: ErrorMessage,
    snackbarHostState: SnackbarHostState,
    onErrorDismiss: () -> Unit,
) {
    // ErrorMessage.Empty marks the no-error case, so nothing is resolved or launched for it.
    if (errorMessage != ErrorMessage.Empty) {
        val errorMessageText: String =
            when {
                errorMessage.message.isNotEmpty() -> errorMessage.message
                errorMessage.messageId > 0 -> stringResource(id = errorMessage.messageId)
                else -> stringResource(id = errorMessage.messageId)
            }
        // Lets the effect call the latest callback without restarting when only the lambda
        // changes.
        val currentOnErrorDismiss by rememberUpdatedState(onErrorDismiss)
        // Keyed on the text, so a new message restarts the effect while an unchanged one is not
        // shown again.
        LaunchedEffect(errorMessageText, snackbarHostState) {
            snackbarHostState.showSnackbar(errorMessageText)
            currentOnErrorDismiss()
        }
    }
}

@Composable
fun ShowErrorMessage(
    errorMessage: ErrorMessage?,
    snackbarHostState: SnackbarHostState,
    onErrorDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    // Here null, not Empty, means there is no error.
    if (errorMessage != null) {
        val errorMessageText: String =
            when {
                errorMessage.message.isNotEmpty() -> errorMessage.message
                errorMessage.messageId > 0 -> stringResource(id = errorMessage.messageId)
                else -> stringResource(id = errorMessage.messageId)
            }
        val actionLabel: String = stringResource(AppResources.string.retry)
        val currentOnErrorDismiss by rememberUpdatedState(onErrorDismiss)
        val currentOnRetry by rememberUpdatedState(onRetry)
        LaunchedEffect(errorMessageText, snackbarHostState) {
            val result =
                snackbarHostState.showSnackbar(
                    message = errorMessageText,
                    actionLabel = actionLabel,
                )
            // showSnackbar returns ActionPerformed only when the retry label is tapped.
            if (result == SnackbarResult.ActionPerformed) {
                currentOnRetry()
            }
            // The dismiss callback runs whether or not the action was performed
            currentOnErrorDismiss()
        }
    }
}
