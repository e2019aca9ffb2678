/*
 * Adapts the email-entry screen's UI callbacks to a WAEmailEnterViewModel. The composable
 * remembers one WAEmailEnterUiAction whose methods forward each user event to the matching
 * view-model call. A do-nothing instance stands in where no view model exists. The adapters hold
 * no state of their own: email, session id and code arrive as arguments and pass straight through.
 */
package co.evlera.account.ui.scene.main.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusState

/**
 * Every method has an empty body, so handing this object to the screen turns all interactions into
 * no-ops.
 */
val fakeWAEmailEnterUiAction: WAEmailEnterUiAction = object : WAEmailEnterUiAction {
    override fun onChangeEmailClicked() {
    }

    override fun onClose() {
    }

    override fun onEmailChanged(email: String) {
    }

    override fun onEmailFocusChanged(focusState: FocusState) {
    }

    override fun onResendOtpCodeClick(email: String, otpSessionId: String) {
    }

    override fun onSendOtpCodeClick(email: String) {
    }

    override fun refresh() {
    }

    override fun verifyOtpCode(email: String, otpSessionId: String, otpCode: String) {
    }
}

@Composable
internal fun rememberWAEmailEnterUiAction(viewModel: WAEmailEnterViewModel) =
    remember(viewModel) {
        object : WAEmailEnterUiAction {
            override fun onClose() {
                viewModel.onClose()
            }

            override fun onChangeEmailClicked() {
                viewModel.onChangeEmailClicked()
            }

            override fun onEmailChanged(email: String) {
                viewModel.onEmailChanged(email)
            }

            override fun onEmailFocusChanged(focusState: FocusState) {
                viewModel.onEmailFocusChanged(focusState)
            }

            override fun onSendOtpCodeClick(email: String) {
                viewModel.onSendOtpCodeClick(
                    email = email
                )
            }

            override fun onResendOtpCodeClick(email: String, otpSessionId: String) {
                viewModel.onResendOtpCodeClick(
                    email = email,
                    otpSessionId = otpSessionId
                )
            }

            override fun verifyOtpCode(email: String, otpSessionId: String, otpCode: String) {
                viewModel.verifyOtpCode(
                    email = email,
                    otpSessionId = otpSessionId,
                    otpCode = otpCode
                )
            }

            /**
             * The UI's refresh maps to the view model's requestData rather than to a method of the
             * same name.
             */
            override fun refresh() {
                viewModel.requestData()
            }
        }
    }
