/*
 * Enumerates the dialogs the account screens can show, covering sign-up and login conflicts, OTP
 * limits and timeouts, and terms and password-change outcomes.
 */
package co.evlera.account.ui.component.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WADialogType {
    NotAllowedInstantEmail,
    AlreadyExistUser,
    AlreadyExistUserCanNotLogin,
    RetiredUser,
    TooManyOtpCodeEmailAttemptsOnSignUp,
    TooManyOtpCodeEmailAttempts,
    TooManyOtpVerificationAttempts,
    OtpCodeTimeout,
    SessionTimeout,
    TermsNotFound,
    PasswordChangeSuccessAutoLogin,
    PasswordChangeSuccessManualLogin,
    NickNameCancelGuide,
    TermsCompleted,
    TermsDecline,
    XAccountLoginGuide,
    NicknameContainsBadWords,
    NotVerifiedEmail,
    LoginOtpCompleted,
    ExceedSocialConnectionCount3,
    NotExistUser;

    /**
     * Built once when the enum class loads, so getEntries returns one shared list in declaration
     * order instead of a fresh values() array.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WADialogType> getEntries() {
        return entries;
    }
}
