/*
 * Routes a thrown error to either a one-time-code request or general error handling, using the
 * stored credentials.
 */
package co.evlera.account.ui.scene.main.signin

import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.usecase.WASaveUserInfoData
import co.evlera.account.external.model.AccountException
import kotlinx.coroutines.flow.FlowCollector

internal class WASignInViewModelStartLogin3(private val viewModel: WASignInViewModel, private val email: String, private val password: String) {
    suspend operator fun invoke(collector: FlowCollector<in WASaveUserInfoData>, throwable: Throwable) {
        // Only an AccountException whose code maps to OTP_REQUIRED leads to the one-time-code
        // request, and any other error goes to handleThrowable.
        if (throwable is AccountException && ErrorCode.find(throwable.code) == ErrorCode.OTP_REQUIRED) {
            viewModel.sendOtpCode(email, password)
        } else {
            viewModel.handleThrowable(email, throwable)
        }

    }
}
