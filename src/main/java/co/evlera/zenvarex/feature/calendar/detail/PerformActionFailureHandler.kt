/*
 * Passed as onFailure to model.handleError when a comment action returns Result.Failure; it clears
 * isLoading and sets the snackbar from the exception's error state.
 */
package co.evlera.zenvarex.feature.calendar.detail

import kotlinx.coroutines.flow.update

class PerformActionFailureHandler(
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
