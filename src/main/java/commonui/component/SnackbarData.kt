package commonui.component

import kotlinx.coroutines.delay

/** One snackbar of a [GenericSnackbarHostState]: the value it shows, for its [duration]. */
interface SnackbarData<T> {
    val value: T
    val actionLabel: String?
    val timestamp: Long
    val duration: AnimationDuration
    val dismissSnackbar: suspend (SnackbarData<T>) -> Unit

    /** Waits while the snackbar shows, for its duration, then dismisses it (a no-op once it was dismissed). */
    suspend fun awaitResult() {
        delay(duration.durationMillis)
        dismissSnackbar(this)
    }
}
