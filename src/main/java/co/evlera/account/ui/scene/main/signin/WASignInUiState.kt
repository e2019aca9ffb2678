/*
 * Immutable snapshot of the sign-in form's flags; the defaults describe an empty form with no
 * errors, no request in progress and no OTP step.
 */
package co.evlera.account.ui.scene.main.signin

/**
 * With the defaults, loginEnabled is false because isEmailEmpty is true; it turns true only once
 * both e-mail flags are false and isPasswordEnabled is true.
 */
data class WASignInUiState(
    val isEmailEmpty: Boolean = true,
    val isEmailError: Boolean = false,
    val showEmailErrorMessage: Boolean = false,
    val isPasswordEnabled: Boolean = false,
    val isPasswordError: Boolean = false,
    val showPasswordErrorMessage: Boolean = false,
    val loginErrorMessageResId: Int? = null,
    val isLoginError: Boolean = false,
    val isLoginBeingRequested: Boolean = false,
    val isOtpRequired: Boolean = false,
    val otpSessionId: String = "",
    val visibleOtpCodeErrorMessage: Boolean = false,
    val isOtpCodeVerifying: Boolean = false,
) {
    /** The login button is on for a well-formed e-mail and a password long enough. */
    val loginEnabled: Boolean get() = !isEmailEmpty && !isEmailError && isPasswordEnabled
}
