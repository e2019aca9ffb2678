/*
 * Routes a social sign-up failure to the view model. Only a NetworkResponseException is handled:
 * its API, network and unexpected cases go to the shared handlers, and other response kinds are
 * ignored.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.defines.ErrorCode
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.Event

internal fun AgreementViewModel.handleSignUpBySocialError(email: String?, error: Throwable) {
    val networkResponseException = error as? NetworkResponseException ?: return
    when (val response = networkResponseException.response) {
        is NetworkResponse.ApiError -> when (response.errorCode) {
            // The email passed in, which may be null, is carried on the event so the verification
            // step can use it.
            ErrorCode.NOT_VERIFIED_EMAIL -> emitEvent(Event.UserStatusEmailVerifyRequired(email))
            else -> handleApiError(response)
        }

        is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
        is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
        else -> {}
    }
}
