package co.evlera.account.ui.scene.main.email;

import androidx.compose.ui.focus.FocusState;

import yo.l_2;

public interface WAEmailEnterUiAction {

    void onChangeEmailClicked();

    void onClose();

    void onEmailChanged(@l_2 String email);

    void onEmailFocusChanged(@l_2 final FocusState focusState);

    /**
     * Sending starts from the email alone. Resending and verifying both need the otpSession
     * returned for that email.
     */
    void onResendOtpCodeClick(@l_2 String email, @l_2 String otpSession);

    void onSendOtpCodeClick(@l_2 String email);

    void refresh();

    void verifyOtpCode(@l_2 String email, @l_2 String otpCode, @l_2 String otpSession);
}
