/*
 * Keeps a Compose-observable list of snackbars carrying any payload type: showSnackbar appends an
 * item, and removeSnackBar or removeAllSnackBars take items away. Each of these methods changes
 * the list under one shared Mutex, so concurrent coroutines cannot lose each other's
 * read-modify-write updates. Every item holds a callback that removes it from this host.
 */
package commonui.component

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Stable
class GenericSnackbarHostState<T> {
    private val mutex = Mutex()
    var snackBars: List<SnackbarData<T>> by mutableStateOf(listOf())
    suspend fun removeAllSnackBars() {
        mutex.withLock {
            snackBars = listOf<SnackbarData<T>>()
        }
    }

    suspend fun removeSnackBar(snackBarData: SnackbarData<T>) {
        mutex.withLock {
            // SnackBarItem does not override equals, so removal matches this exact instance, and
            // only its first occurrence.
            snackBars = snackBars - snackBarData
        }
    }

    suspend fun showSnackbar(
        value: T,
        actionLabel: String? = null,
        duration: AnimationDuration = AnimationDuration.ShortDuration,
    ) {
        val newSnackBar =
            SnackBarItem(
                value = value,
                actionLabel = actionLabel,
                timestamp = System.currentTimeMillis(),
                duration = duration,
                dismissSnackbar = {
                    removeSnackBar(it)
                },
            )
        mutex.withLock {
            snackBars = snackBars + newSnackBar
        }
    }

    @Stable
    class SnackBarItem<T>(
        override val value: T,
        override val actionLabel: String?,
        override val timestamp: Long,
        override val duration: AnimationDuration,
        override val dismissSnackbar: suspend ((SnackbarData<T>) -> Unit),
    ) : SnackbarData<T>
}
