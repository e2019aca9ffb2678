/*
 * Turns each OTP verification response into state changes and UI events on the email-entry view
 * model. On success it stops the shared OTP timer, records the email as verified with the returned
 * auth code, then leaves the screen with that code. Every failure puts back the Verifying state
 * given at construction with loading cleared, then signals the error.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.defines.ErrorCode
import co.evlera.account.repository.entity.response.VerifyOtpCodeResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.otp.WAOtpEmailState
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyOtpCodeCollector(
    private val viewModel: WAEmailEnterViewModel,
    private val email: String,
    private val verifying: WAOtpEmailState.Verifying
) : FlowCollector<NetworkResponse<VerifyOtpCodeResponse>> {

    override suspend fun emit(value: NetworkResponse<VerifyOtpCodeResponse>) {
        when (value) {
            is NetworkResponse.Success -> {
                viewModel.combinedOtpTimerUseCase.stopTimer()
                viewModel.setEmailState(WAOtpEmailState.Verified(email, value.body.authCode))
                viewModel.backWithSuccess(email, value.body.authCode)
            }
            is NetworkResponse.ApiError -> {
                // Each API error first drops the spinner using the captured Verifying snapshot, so
                // any state set since construction is overwritten.
                viewModel.setEmailState(verifying.copy(isLoading = false))
                when (value.errorCode) {
                    ErrorCode.INVALID_OTP_CODE -> {
                        // A wrong code sets the state again, now adding the error flag on top of
                        // loading off.
                        viewModel.setEmailState(verifying.copy(isLoading = false, isInError = true))
                    }
                    ErrorCode.EXCEED_SOCIAL_CONNECTION_COUNT_3 -> {
                        viewModel.mutableUiEvents.emit(
                            WAEmailEnterUiEvent.ShowExceedSocialConnectionCount3Dialog
                        )
                    }
                    else -> {
                        // Codes with no branch here go to the view model's generic error handling
                        // with the response's exception.
                        viewModel.handleError(value.exception)
                    }
                }
            }
            is NetworkResponse.NetworkError -> {
                viewModel.setEmailState(verifying.copy(isLoading = false))
                viewModel.showNetworkErrorToast()
            }
            is NetworkResponse.UnexpectedError -> {
                viewModel.setEmailState(verifying.copy(isLoading = false))
                viewModel.showUnexpectedErrorToast()
            }
        }
    }
}
