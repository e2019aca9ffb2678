/*
 * Sends an email OTP code for sign-up verification and turns the network result into an email
 * state, a dialog or a toast. A successful response stops the OTP timer and moves the state to
 * Verified with the returned authCode. An API error drops the loading flag and then branches on
 * its error code, while any other response shows an error toast.
 */
package co.evlera.account.ui.scene.main.signup

import androidx.lifecycle.viewModelScope
import co.evlera.account.core.WAToastMessage
import co.evlera.account.defines.ErrorCode
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.otp.WAOtpEmailState
import kotlinx.coroutines.launch

class WASignUpViewModel {

    private fun verifyOtpCode(
        email: String,
        code: String,
        sessionId: String,
        verifyingState: WAOtpEmailState.Verifying,
    ) {
        // Each emitted response is handled as it arrives, and the work is tied to the view model's
        // scope.
        viewModelScope.launch {
            userRepository
                .verifySignUpOtpCode(VerifyOtpCodeRequest(email, code, sessionId))
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        combinedOtpTimerUseCase.stopTimer()
                        setEmailState(
                            WAOtpEmailState.Verified(
                                email = email,
                                authCode = response.body.authCode
                            )
                        )
                    } else if (response is NetworkResponse.ApiError) {
                        // Clears loading for every API error, so the dialog and generic-error
                        // branches also leave the screen out of its loading state.
                        setEmailState(verifyingState.copy(loading = false))
                        when (response.errorCode) {
                            ErrorCode.INVALID_OTP_CODE -> {
                                // Sets the state again from the same verifying state, this time
                                // with the inline error message shown.
                                setEmailState(verifyingState.copy(loading = false, visibleErrorMessage = true))
                            }

                            ErrorCode.EXCEEDED_OTP_ATTEMPTS -> {
                                showDialog(WADialogType.TooManyOtpVerificationAttempts, response.errorMessage)
                            }

                            ErrorCode.TIMEOUT_OTP_CODE -> {
                                showDialog(WADialogType.OtpCodeTimeout, response.errorMessage)
                            }

                            else -> {
                                handleError(response.exception)
                            }
                        }
                    } else {
                        // Reached by any response that is neither Success nor ApiError, and the
                        // whole response goes into the error toast.
                        toastController.tryShow(WAToastMessage.Error(response))
                    }
                }
        }
    }
}
