/*
 * Keeps the current error in a state flow for observers to collect; showError replaces it, and
 * clearError resets it to ErrorMessage.Empty.
 */
package app.errorhandler

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class ErrorHandlerImpl @Inject constructor() : ErrorHandler {
    /**
     * Starts as Empty, so collectors see Empty until an error is shown.
     */
    override val errorMessageFlow = MutableStateFlow(ErrorMessage.Empty)
    override fun showError(errorMessage: ErrorMessage) {
        errorMessageFlow.value = errorMessage
    }

    override fun clearError() {
        errorMessageFlow.value = ErrorMessage.Empty
    }
}
