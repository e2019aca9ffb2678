package app.errorhandler

import kotlinx.coroutines.flow.StateFlow

/** Holds the error message the screen shows; [ErrorMessage.Empty] when there is none. */
interface ErrorHandler {
    val errorMessageFlow: StateFlow<ErrorMessage>

    fun showError(errorMessage: ErrorMessage)

    fun showErrorMessage(errorMessage: ErrorMessage) = showError(errorMessage)

    fun clearError()

    /** Screens call this to retry after an error: the shown message goes away. */
    fun startSession() = clearError()
}
