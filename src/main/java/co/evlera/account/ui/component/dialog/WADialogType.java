package co.evlera.account.ui.component.dialog;

import gl.a_2;
import gl.c_2;

import yo.l_2;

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
     * Built once from values() when the class loads, so it follows declaration order. Adding,
     * removing or reordering a constant changes it.
     */
    private static final a_2 entries = c_2.c(values());

    @l_2
    public static a_2<WADialogType> getEntries() {
        return entries;
    }
}
