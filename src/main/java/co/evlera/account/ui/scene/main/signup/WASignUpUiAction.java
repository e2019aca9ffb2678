/*
 * Declares the callbacks that a sign-up screen implementation must handle: focus changes on four
 * fields, email editing and reset, OTP code send, resend and verify, the next step, the time-zone
 * bottom sheet, the overseas sign-in toggle and navigation. Every method returns void, so any
 * outcome must reach the screen some other way than a return value.
 */
package co.evlera.account.ui.scene.main.signup;

import androidx.compose.ui.focus.FocusState;

import co.evlera.account.ui.scene.main.signup.model.WATimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WASignUpUiAction {

    void refresh();

    void onTopBackClicked();

    void navigateToEntry();

    void onClose();

    void resetEmail();

    void onEmailFocusChanged(@NotNull FocusState focusState);

    void onNicknameFocusChanged(@NotNull FocusState focusState);

    void onPasswordFocusChanged(@NotNull FocusState focusState);

    void onConfirmPasswordFocusChanged(@NotNull FocusState focusState);

    void onView();

    void onEmailChanged(@NotNull String email);

    void onChangeEmailClicked();

    /**
     * Only the password may be null; email and nickname are required.
     */
    void onNext(@NotNull String email,
                @NotNull String nickname,
                @Nullable String passwd);

    void onSendOtpCodeClick(@NotNull String email);

    void onResendOtpCodeClick(@NotNull String email, @NotNull String nickname);

    void onOtpCodeVerify(@NotNull String email, @NotNull String nickname, @NotNull String authCode);

    void onTimeZoneDropDown();

    void toggleBlockOverseasSignin();

    void onTimeZonePickerBottomSheetConfirm(@NotNull WATimeZone item);

    void onTimeZonePickerBottomSheetDismiss();
}
