/*
 * Turns each network result of an OTP verification into a new email state on the password view
 * model. A success stops the OTP timer and marks the email verified with the returned auth code.
 * Every failure first clears the loading flag, then reports the error.
 */
package co.evlera.account.ui.scene.main.password

import co.evlera.account.defines.ErrorCode
import co.evlera.account.repository.entity.response.VerifyOtpCodeResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.otp.WAOtpEmailState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for verifying the OTP Code
 * @param email Email address of the requester
 * @param verifying [WAOtpEmailState.Verifying]
 */
internal class VerifyOtpCodeCollector(
    private val viewModel: WAPasswordViewModel,
    private val email: String,
    private val verifying: WAOtpEmailState.Verifying,
) : FlowCollector<NetworkResponse<VerifyOtpCodeResponse>> {
    override suspend fun emit(value: NetworkResponse<VerifyOtpCodeResponse>) {
        when (value) {
            is NetworkResponse.Success -> {
                // Stops the countdown once the code is accepted.
                viewModel.otpTimer.stopTimer()
                viewModel.setEmailState(WAOtpEmailState.Verified(email, value.body.authCode))
            }

            is NetworkResponse.ApiError -> {
                // Cleared before branching so that the handleError path also leaves a non-loading
                // state.
                viewModel.setEmailState(verifying.copy(loading = false))

                when (value.errorCode) {
                    // Only this error code flags the entered OTP as invalid, keeping the verifying
                    // state.
                    ErrorCode.INVALID_OTP_CODE ->
                        viewModel.setEmailState(verifying.copy(loading = false, invalidOtpCode = true))

                    else -> viewModel.handleError(email, value.exception)
                }
            }

            is NetworkResponse.NetworkError -> {
                viewModel.setEmailState(verifying.copy(loading = false))
                // Both non-API failures end with a toast instead of an inline error.
                viewModel.showNetworkErrorToast()
            }

            is NetworkResponse.UnexpectedError -> {
                viewModel.setEmailState(verifying.copy(loading = false))
                viewModel.showUnexpectedErrorToast()
            }
        }
    }
}
