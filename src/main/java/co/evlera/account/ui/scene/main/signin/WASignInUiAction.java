/*
 * Callbacks for the sign-in screen. Text changes to email and to password report both the current
 * and the previous value. onOtpCodeVerify needs a sessionKey in addition to the email, code and
 * otpSession, and onLogin takes the email with an otpSession rather than a password.
 */
package co.evlera.account.ui.scene.main.signin;

import org.jetbrains.annotations.NotNull;

public interface WASignInUiAction {

    void navigatePasswordScreen();

    void navigateSignUpScreen();

    void onBack();

    void onClickGuideBottomSheetOk();

    void onClose();

    void onEmailChanged(@NotNull String currentEmail, @NotNull String previousEmail);

    void onEmailFocusChanged(boolean hasFocus);

    void onLogin(@NotNull String email, @NotNull String otpSession);

    void onLoginDifferentEmailClicked();

    void onOtpCodeChanged();

    void onOtpCodeVerify(@NotNull String email, @NotNull String otpCode, @NotNull String otpSession, @NotNull String sessionKey);

    void onPasswordChanged(@NotNull String currentPassword, @NotNull String previousPassword);

    void onPasswordFocusChanged(boolean hasFocus);

    void onPasswordVisible(boolean visible);

    void onResendOtpCodeClick(@NotNull String email, @NotNull String otpSession);

    void onView();

    void showLoginHelpDialog();
}
