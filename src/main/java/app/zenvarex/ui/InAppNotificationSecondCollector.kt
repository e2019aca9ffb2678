/*
 * Wraps one snackbar as a suspend function of a coroutine scope; invoking it suspends until that
 * snackbar's awaitResult returns.
 */
package app.zenvarex.ui

import app.notification.NotificationItem
import commonui.component.SnackbarData
import kotlinx.coroutines.CoroutineScope

public class InAppNotificationSecondCollector(
    private val snackBar: SnackbarData<NotificationItem>,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        snackBar.awaitResult()
    }
}
