/*
 * Maps any throwable to an ErrorMessage that holds a string resource; the object exposes the same
 * mapping as a plain function.
 */
package app.errorhandler

import age.verification.NetworkError
import app.resources.R as AppResources

fun Throwable.toErrorMessage(): ErrorMessage {
    // Subtypes of NetworkError also pass this check; every other throwable gets the unknown-error
    // message.
    return if (this is NetworkError) {
        ErrorMessage(
            messageId = AppResources.string.error_network
        )
    } else {
        ErrorMessage(
            messageId = AppResources.string.error_unknown
        )
    }
}

object ErrorMessageMapper {
    fun toErrorMessage(throwable: Throwable): ErrorMessage = throwable.toErrorMessage()
}
