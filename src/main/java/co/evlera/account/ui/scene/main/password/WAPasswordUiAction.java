package co.evlera.account.ui.scene.main.password;

import yo.l_2;

public interface WAPasswordUiAction {

    /**
     * This is the only member that returns a value. The others report events.
     */
    boolean isPasswordValid(@l_2 String password);

    void onAllDeviceLogout(boolean isAllDeviceLogout);

    void onAutoLogin();

    void onChangeEmailClicked();

    void onConfirmPasswordFocusChanged(boolean hasFocus);

    void onEmailChanged(@l_2 String email);

    void onEmailFocusChanged(boolean hasFocus);

    void onManualLogin();

    /**
     * The all-device logout choice travels with the new password, so completion does not rely on
     * an earlier onAllDeviceLogout call.
     */
    void onPasswordChangeCompletion(@l_2 String password, boolean isAllDeviceLogout);

    void onPasswordFocusChanged(boolean hasFocus);

    void onResendOtpCodeClick(@l_2 String email, @l_2 String otpSession);

    void onSendOtpCodeClick(@l_2 String email);

    void onTopCloseClicked();

    void onView();

    void refresh();

    void verifyOtpCode(@l_2 String email, @l_2 String otpCode, @l_2 String otpSession);

}
