/*
 * Maps a credential sign-up failure onto the view model. Errors other than
 * NetworkResponseException are dropped. API errors go to handleApiError, network and unexpected
 * errors go to handleThrowable, and the remaining response kinds do nothing.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal fun AgreementViewModel.handleSignUpWithCredentialError(error: Throwable) {
    val networkResponseException = error as? NetworkResponseException ?: return
    when (val response = networkResponseException.response) {
        is NetworkResponse.ApiError -> handleApiError(response)
        is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
        is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
        else -> {}
    }
}
