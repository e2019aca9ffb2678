package co.evlera.account.ui.scene.main.signin;

import yo.l_2;

public interface WASignInUiAction {

    void navigatePasswordScreen();

    void navigateSignUpScreen();

    void onBack();

    void onClickGuideBottomSheetOk();

    void onClose();

    /**
     * The current and previous values are both passed, so implementations can compare old and new
     * input.
     */
    void onEmailChanged(@l_2 String currentEmail, @l_2 String previousEmail);

    void onEmailFocusChanged(boolean hasFocus);

    void onLogin(@l_2 String email, @l_2 String otpSession);

    void onLoginDifferentEmailClicked();

    void onOtpCodeChanged();

    /**
     * Verification needs sessionKey in addition to the otpSession used by onLogin and resend.
     */
    void onOtpCodeVerify(@l_2 String email, @l_2 String otpCode, @l_2 String otpSession, @l_2 String sessionKey);

    void onPasswordChanged(@l_2 String currentPassword, @l_2 String previousPassword);

    void onPasswordFocusChanged(boolean hasFocus);

    void onPasswordVisible(boolean visible);

    void onResendOtpCodeClick(@l_2 String email, @l_2 String otpSession);

    void onView();

    void showLoginHelpDialog();
}
