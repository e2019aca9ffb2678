package app.zenvarex.ui

import age.verification.MainActivityViewModel
import app.notification.NotificationItem
import commonui.component.AnimationDuration
import commonui.component.GenericSnackbarHostState
import androidx.compose.runtime.RecomposeScope
import kotlinx.coroutines.flow.FlowCollector

internal class ZenvarexAppToastCollector(
    private val viewModel: MainActivityViewModel,
    private val filters: Map<RecomposeScope, (notification: NotificationItem) -> Boolean>,
    private val snackBarHostState: GenericSnackbarHostState<NotificationItem>,
) : FlowCollector<NotificationItem> {

    override suspend fun emit(value: NotificationItem) {
        handleEvent(value)
    }

    suspend fun handleEvent(item: NotificationItem) {
        val skipSnackBar =
            when (item) {
                is NotificationItem.SystemLogin -> {
                    // SystemLogin never shows a snackbar: the user was logged out (another device
                    // signed in), and an app in the foreground goes back to its start.
                    if (!item.isAppBackground) viewModel.clearLocalData()
                    return
                }
                else -> {
                    // Any matching predicate suppresses the snackbar; only the map's values are
                    // checked.
                    filters.entries.firstOrNull {
                        it.value(item)
                    } != null
                }
            }

        if (skipSnackBar) return

        val isSilent = item.silent

        if (isSilent) return

        val isCall = item is NotificationItem.Call

        // Calls use a fixed duration of 60000; all other notifications use the short duration.
        val duration =
            if (isCall) AnimationDuration.LengthFix(60000)
            else AnimationDuration.ShortDuration

        // Wait for call notifications already on screen before showing a new call.
        if (isCall) {
            snackBarHostState.snackBars.forEach { snackBar ->
                if (snackBar.value is NotificationItem.Call) {
                    snackBar.awaitResult()
                }
            }
        }

        // Reached only for items that are not SystemLogin, match no filter and are not silent.
        snackBarHostState.showSnackbar(item, duration = duration)
    }
}
