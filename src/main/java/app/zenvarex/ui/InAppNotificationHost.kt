package app.zenvarex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.inapp.notification.CallInAppNotification
import app.inapp.notification.TextInAppNotification
import app.notification.NotificationItem
import commonui.component.GenericSnackbarHostState
import kotlinx.coroutines.launch

/**
 * The app's in-app notifications ([ZenvarexAppToastCollector] shows them), at the top of the
 * window: a call as its card, any other as its text; each stays for its duration. A tap opens the
 * notification's deep link through [onAction] and dismisses it.
 */
@Composable
internal fun InAppNotificationHost(
    hostState: GenericSnackbarHostState<NotificationItem>,
    onAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    Column(
        modifier = modifier.fillMaxWidth().statusBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        hostState.snackBars.forEach { snackBar ->
            key(snackBar) {
                LaunchedEffect(snackBar) { InAppNotificationFirstCollector(snackBar).invoke(this) }
                val dismiss: () -> Unit = { scope.launch { snackBar.dismissSnackbar(snackBar) } }
                val open: (String) -> Unit = { deepLink -> onAction(deepLink); dismiss() }
                when (val item = snackBar.value) {
                    is NotificationItem.Call -> CallInAppNotification(call = item, onAction = open, onDismiss = dismiss)
                    else -> TextInAppNotification(pNotification = item, onAction = open)
                }
            }
        }
    }
}
