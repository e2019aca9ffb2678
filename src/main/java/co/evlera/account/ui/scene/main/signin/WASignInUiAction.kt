/*
 * Declares the sign-in screen's callbacks for text edits, focus, password visibility, login, OTP
 * entry, navigation and closing, and provides two implementations. The composable adapter forwards
 * every call with its arguments unchanged to the matching WASignInViewModel method, except the
 * guide-sheet OK, which adds a fixed argument. The empty implementation lets the screen be
 * composed with no view model. Screen code depends only on the interface, so either implementation
 * can be passed in.
 */
package co.evlera.account.ui.scene.main.signin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Each member is one user gesture or screen event; text callbacks get the value before and after
 * the edit, and the OTP callbacks carry the e-mail, session id and, for verify, the password and
 * code as explicit arguments.
 */
interface WASignInUiAction {
    fun onEmailChanged(before: String, after: String)
    fun onPasswordChanged(before: String, after: String)
    fun onEmailFocusChanged(focused: Boolean)
    fun onPasswordFocusChanged(focused: Boolean)
    fun onPasswordVisible(visible: Boolean)
    fun onClose()
    fun onLogin(email: String, password: String)
    fun showLoginHelpDialog()
    fun navigateSignUpScreen()
    fun navigatePasswordScreen()
    fun onClickGuideBottomSheetOk()
    fun onBack()
    fun onOtpCodeChanged()
    fun onOtpCodeVerify(email: String, password: String, otpSessionId: String, otpCode: String)
    fun onResendOtpCodeClick(email: String, otpSessionId: String)
    fun onLoginDifferentEmailClicked()
    fun onView()
}

@Composable
internal fun rememberWASignInScreenUiAction(viewModel: WASignInViewModel): WASignInUiAction = remember(viewModel) {
    object : WASignInUiAction {
        override fun onEmailChanged(before: String, after: String) {
            viewModel.onEmailChanged(before, after)
        }

        override fun onPasswordChanged(before: String, after: String) {
            viewModel.onPasswordChanged(before, after)
        }

        override fun onEmailFocusChanged(focused: Boolean) {
            viewModel.onEmailFocusChanged(focused)
        }

        override fun onPasswordFocusChanged(focused: Boolean) {
            viewModel.onPasswordFocusChanged(focused)
        }

        override fun onPasswordVisible(visible: Boolean) {
            viewModel.onPasswordVisible(visible)
        }

        override fun onClose() {
            viewModel.onClose()
        }

        override fun onLogin(email: String, password: String) {
            viewModel.onLogin(email, password)
        }

        override fun showLoginHelpDialog() {
            viewModel.showLoginHelpDialog()
        }

        override fun navigateSignUpScreen() {
            viewModel.navigateSignUpScreen()
        }

        override fun navigatePasswordScreen() {
            viewModel.navigatePasswordScreen()
        }

        override fun onClickGuideBottomSheetOk() {
            // The interface method takes no argument, so this adapter always supplies the fixed
            // value "EMAIL"; sending any other value needs a change here or in the interface.
            viewModel.onClickGuideBottomSheetOk("EMAIL")
        }

        override fun onBack() {
            viewModel.onBack()
        }

        override fun onOtpCodeChanged() {
            viewModel.onOtpCodeChanged()
        }

        override fun onOtpCodeVerify(
            email: String,
            password: String,
            otpSessionId: String,
            otpCode: String
        ) {
            viewModel.onOtpCodeVerify(email, password, otpSessionId, otpCode)
        }

        override fun onResendOtpCodeClick(email: String, otpSessionId: String) {
            viewModel.onResendOtpCodeClick(email, otpSessionId)
        }

        override fun onLoginDifferentEmailClicked() {
            viewModel.onLoginDifferentEmailClicked()
        }

        override fun onView() {
            viewModel.onView()
        }
    }
}

/**
 * A single shared instance whose every method is empty, so screen code can be built and run with
 * no view model behind it; calls made on it have no effect.
 */
val fakeWASignInScreenUiAction: WASignInUiAction =
    object : WASignInUiAction {
        override fun onEmailChanged(before: String, after: String) {}

        override fun onPasswordChanged(before: String, after: String) {}

        override fun onEmailFocusChanged(focused: Boolean) {}

        override fun onPasswordFocusChanged(focused: Boolean) {}

        override fun onPasswordVisible(visible: Boolean) {}

        override fun onClose() {}

        override fun onLogin(email: String, password: String) {}

        override fun showLoginHelpDialog() {}

        override fun navigateSignUpScreen() {}

        override fun navigatePasswordScreen() {}

        override fun onClickGuideBottomSheetOk() {}

        override fun onBack() {}

        override fun onOtpCodeChanged() {}

        override fun onOtpCodeVerify(
            email: String,
            password: String,
            otpSessionId: String,
            otpCode: String
        ) {}

        override fun onResendOtpCodeClick(
            email: String,
            otpSessionId: String
        ) {}

        override fun onLoginDifferentEmailClicked() {}

        override fun onView() {}
    }
