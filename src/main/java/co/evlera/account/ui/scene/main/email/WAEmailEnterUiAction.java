/*
 * Callbacks that the email-entry screen raises for its handler. Resend and verify both take the
 * otpSession string alongside the email, while the first send takes only the email.
 */
package co.evlera.account.ui.scene.main.email;

import androidx.compose.ui.focus.FocusState;

import org.jetbrains.annotations.NotNull;

public interface WAEmailEnterUiAction {

    void onChangeEmailClicked();

    void onClose();

    void onEmailChanged(@NotNull String email);

    void onEmailFocusChanged(@NotNull final FocusState focusState);

    void onResendOtpCodeClick(@NotNull String email, @NotNull String otpSession);

    void onSendOtpCodeClick(@NotNull String email);

    void refresh();

    void verifyOtpCode(@NotNull String email, @NotNull String otpCode, @NotNull String otpSession);
}
