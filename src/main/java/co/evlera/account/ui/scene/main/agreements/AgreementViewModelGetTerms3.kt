/*
 * Turns a failed terms fetch into one of three outcomes: go to identity verification, emit an
 * event asking the screen to retry, or cancel sign-up with the message the error handlers pass
 * back. Errors other than a NetworkResponseException go straight to the throwable handler.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.defines.ErrorCode
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal suspend fun AgreementViewModel.handleGetTermsError(error: Throwable) {
    when (error) {
        is NetworkResponseException -> {
            // A Success response wrapped in the exception matches no action and is ignored.
            when (val response = error.response) {
                is NetworkResponse.ApiError -> {
                    when (response.errorCode) {
                        // This is the only API error code that avoids cancelling; every other code
                        // reaches cancelSignUp through handleApiError.
                        ErrorCode.IDENTITY_VERIFICATION_ALREADY -> {
                            navigateToIdentityVerification()
                        }

                        else -> {
                            handleApiError(response) { message ->
                                cancelSignUp(message)
                            }
                        }
                    }
                }

                is NetworkResponse.NetworkError -> {
                    // A network failure only asks for a retry, so sign-up stays open.
                    events.emit(AgreementEvent.RetryFetchingAgreement)
                }

                is NetworkResponse.UnexpectedError -> {
                    handleThrowable(response.throwable) { message ->
                        cancelSignUp(message)
                    }
                }

                is NetworkResponse.Success<*> -> {
                }
            }
        }

        else -> {
            handleThrowable(error) { message ->
                cancelSignUp(message)
            }
        }
    }
}
