/*
 * Supplies the password screen's UI callbacks in two forms: a no-op object and a composable that
 * remembers an adapter forwarding each callback to a WAPasswordViewModel. Every adapter method
 * except isPasswordValid calls exactly one view model method, sometimes under a different name, so
 * the screen depends only on the interface. Password validity is decided locally from two string
 * extension checks rather than by the view model.
 */
package co.evlera.account.ui.scene.main.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.evlera.account.util.containsOnlyAllowedCharacters
import co.evlera.account.util.meetsPasswordCriteria

/**
 * Does nothing for every callback; because isPasswordValid returns false, any screen driven by
 * this object treats every password as invalid.
 */
internal val fakeWAPasswordUiAction = object : WAPasswordUiAction {
    override fun refresh() {}
    override fun onManualLogin() {}
    override fun onAutoLogin() {}
    override fun onTopCloseClicked() {}
    override fun onEmailChanged(email: String) {}
    override fun onSendOtpCodeClick(email: String) {}
    override fun verifyOtpCode(email: String, otpSessionId: String, otpCode: String) {}
    override fun onResendOtpCodeClick(email: String, otpSessionId: String) {}
    override fun isPasswordValid(password: String): Boolean = false
    override fun onPasswordChangeCompletion(password: String, verifyPassword: Boolean) {}
    override fun onView() {}
    override fun onEmailFocusChanged(focused: Boolean) {}
    override fun onPasswordFocusChanged(focused: Boolean) {}
    override fun onConfirmPasswordFocusChanged(focused: Boolean) {}
    override fun onChangeEmailClicked() {}
    override fun onAllDeviceLogout(allLogout: Boolean) {}
}

/**
 * Keyed on viewModel, the adapter is rebuilt only when a different view model instance is passed,
 * so recompositions reuse the same object.
 */
@Composable
internal fun rememberWAPasswordUiAction(
    viewModel: WAPasswordViewModel,
): WAPasswordUiAction = remember(viewModel) {
    object : WAPasswordUiAction {
        /**
         * The adapter's names differ from the view model's in places: refresh calls requestData.
         */
        override fun refresh() = viewModel.requestData()
        override fun onManualLogin() = viewModel.onManualLogin()
        override fun onAutoLogin() { viewModel.onAutoLogin() }
        override fun onTopCloseClicked() = viewModel.onTopCloseClicked()
        override fun onEmailChanged(email: String) = viewModel.onEmailChanged(email)
        override fun onSendOtpCodeClick(email: String) = viewModel.onSendOtpCodeClick(email)
        override fun verifyOtpCode(email: String, otpSessionId: String, otpCode: String) = viewModel.verifyOtpCode(email, otpSessionId, otpCode)
        override fun onResendOtpCodeClick(email: String, otpSessionId: String) = viewModel.onResendOtpCodeClick(email, otpSessionId)
        /**
         * Both checks must pass; with &&, meetsPasswordCriteria is not evaluated when
         * containsOnlyAllowedCharacters already returns false.
         */
        override fun isPasswordValid(password: String): Boolean = password.containsOnlyAllowedCharacters() && password.meetsPasswordCriteria()
        /**
         * Forwards to onPasswordChange, passing verifyPassword through unchanged.
         */
        override fun onPasswordChangeCompletion(password: String, verifyPassword: Boolean) = viewModel.onPasswordChange(password, verifyPassword)
        override fun onView() = viewModel.onView()
        override fun onEmailFocusChanged(focused: Boolean) { viewModel.onEmailFocusChanged(focused) }
        override fun onPasswordFocusChanged(focused: Boolean) { viewModel.onPasswordFocusChanged(focused) }
        override fun onConfirmPasswordFocusChanged(focused: Boolean) { viewModel.onConfirmPasswordFocusChanged(focused) }
        override fun onChangeEmailClicked() = viewModel.onChangeEmailClicked()
        override fun onAllDeviceLogout(allLogout: Boolean) = viewModel.onAllDeviceLogout(allLogout)
    }
}
