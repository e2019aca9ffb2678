/*
 * Callbacks for the password-change screen. isPasswordValid is the only member that returns a
 * value, a boolean check on a candidate password. The other members report events: email and OTP
 * steps, focus changes on the email, password and confirm fields, and completion with the new
 * password plus an all-device logout flag.
 */
package co.evlera.account.ui.scene.main.password;

import org.jetbrains.annotations.NotNull;

public interface WAPasswordUiAction {

    boolean isPasswordValid(@NotNull String password);

    void onAllDeviceLogout(boolean isAllDeviceLogout);

    void onAutoLogin();

    void onChangeEmailClicked();

    void onConfirmPasswordFocusChanged(boolean hasFocus);

    void onEmailChanged(@NotNull String email);

    void onEmailFocusChanged(boolean hasFocus);

    void onManualLogin();

    void onPasswordChangeCompletion(@NotNull String password, boolean isAllDeviceLogout);

    void onPasswordFocusChanged(boolean hasFocus);

    void onResendOtpCodeClick(@NotNull String email, @NotNull String otpSession);

    void onSendOtpCodeClick(@NotNull String email);

    void onTopCloseClicked();

    void onView();

    void refresh();

    void verifyOtpCode(@NotNull String email, @NotNull String otpCode, @NotNull String otpSession);

}
