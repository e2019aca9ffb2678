/*
 * Registered by PerformActionExecutor as the onError callback; it clears isLoading and shows the
 * exception's error state as the snackbar in one update.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

class PerformActionErrorHandler(
    private val model: EventDetailViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        with(model) {
            getUiStateMutable().update {
                it.copy(
                    isLoading = false,
                    snackbar = ex.toErrorState()
                )
            }
        }
    }
}
