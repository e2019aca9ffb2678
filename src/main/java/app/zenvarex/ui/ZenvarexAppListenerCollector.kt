/*
 * Waits on the call snackbars held by the host state one after another and skips every other kind,
 * returning once the last call has its result.
 */
package app.zenvarex.ui

import app.notification.NotificationItem
import commonui.component.GenericSnackbarHostState
import kotlinx.coroutines.CoroutineScope

public class ZenvarexAppListenerCollector(
    private val snackBarHostState: GenericSnackbarHostState<NotificationItem>,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        snackBarHostState.snackBars.forEach { snackBar ->
            if (snackBar.value is NotificationItem.Call) {
                snackBar.awaitResult()
            }
        }
    }
}
