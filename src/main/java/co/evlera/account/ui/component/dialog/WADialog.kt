/*
 * Maps sign-up and login situations to fixed dialog settings and draws whichever one a
 * WADialogState marks visible. getDialogType turns a server ErrorCode into a WADialogType. Once
 * that type is passed to show on the state, WADialog reads visibleDialogConfig and builds a
 * WDSDialog.MainDialog from it. Each button and dismiss action is wrapped so the caller's handler
 * runs first and the state is hidden afterwards. Hiding the state removes the dialog on the next
 * recomposition.
 */
package co.evlera.account.ui.component.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import co.evlera.account.R
import co.evlera.account.defines.ErrorCode
import co.evlera.account.wds.ui.ButtonType
import co.evlera.account.wds.ui.WDSDialog

/**
 * WADialogState indexes this table by type, and if two entries shared a type, associateBy would
 * keep the later one. Entries that omit cancellable, cancelOnTouchOutside, buttonType or
 * negativeButtonResId use the WADialogConfig defaults for those fields.
 */
val waSignUpDialogConfigs = listOf(
    WADialogConfig(
        type = WADialogType.TooManyOtpCodeEmailAttemptsOnSignUp,
        messageResId = R.string.wa_code_restricted_error,
        positiveButtonResId = R.string.wa_code_email_change_button,
        negativeButtonResId = R.string.wa_code_alternative_signup_button,
        buttonType = ButtonType.Vertical,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.TooManyOtpCodeEmailAttempts,
        messageResId = R.string.wa_reset_pw_retry_send_msg,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.TooManyOtpVerificationAttempts,
        messageResId = R.string.wa_code_resend_try,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.OtpCodeTimeout,
        messageResId = R.string.wa_code_timeout_error,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.SessionTimeout,
        messageResId = R.string.wa_email_otp_error_session_expired_msg,
        positiveButtonResId = R.string.wa_restart,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.AlreadyExistUser,
        messageResId = R.string.wa_signup_email_exists,
        positiveButtonResId = R.string.wa_signup_switch_login_btn,
        negativeButtonResId = R.string.wa_signup_use_another_btn,
        buttonType = ButtonType.Vertical
    ), WADialogConfig(
        type = WADialogType.AlreadyExistUserCanNotLogin,
        messageResId = R.string.wa_already_signup_connect_later,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.TermsNotFound,
        messageResId = R.string.wa_error_not_found_terms,
        positiveButtonResId = R.string.wa_common_try_again,
        negativeButtonResId = R.string.wa_button_close,
        buttonType = ButtonType.Vertical,
        cancellable = false
    ),
    WADialogConfig(
        type = WADialogType.RetiredUser,
        messageResId = R.string.wa_message_your_account_is_retired,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.NotAllowedInstantEmail,
        messageResId = R.string.wa_error_not_allowed_instant_email,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.PasswordChangeSuccessManualLogin,
        messageResId = R.string.wa_reset_pw_again,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.PasswordChangeSuccessAutoLogin,
        messageResId = R.string.wa_reset_pw_success,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.NickNameCancelGuide,
        messageResId = R.string.wa_nickname_setup_msg,
        positiveButtonResId = R.string.wa_button_ok,
        negativeButtonResId = R.string.wa_common_log_out,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.TermsCompleted,
        messageResId = R.string.wa_updated_terms_popup_completed_msg,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.TermsDecline,
        messageResId = R.string.wa_updated_terms_popup_msg,
        positiveButtonResId = R.string.wa_updated_terms_popup_decline_btn,
        negativeButtonResId = R.string.wa_updated_terms_popup_cancel_btn
    ),
    WADialogConfig(
        type = WADialogType.XAccountLoginGuide,
        titleResId = R.string.wa_login_x_end,
        messageResId = R.string.wa_login_x_end_msg,
        positiveButtonResId = R.string.wa_login_another_btn,
        negativeButtonResId = R.string.wa_signup_another_btn,
        buttonType = ButtonType.Vertical
    ),
    WADialogConfig(
        type = WADialogType.NicknameContainsBadWords,
        messageResId = R.string.wa_error_bad_words_in_nickname,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.NotVerifiedEmail,
        messageResId = R.string.wa_unverified_account_suggest,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.LoginOtpCompleted,
        messageResId = R.string.wa_email_otp_popup_completed_msg,
        positiveButtonResId = R.string.wa_button_ok,
        cancellable = false,
        cancelOnTouchOutside = false
    ),
    WADialogConfig(
        type = WADialogType.ExceedSocialConnectionCount3,
        messageResId = R.string.wa_account_connection_error_title,
        positiveButtonResId = R.string.wa_button_ok
    ),
    WADialogConfig(
        type = WADialogType.NotExistUser,
        messageResId = R.string.wa_login_guide_msg2,
        positiveButtonResId = R.string.wa_button_ok
    )
)

@Composable
fun WADialog(
    state: WADialogState,
    callbacks: WADialogCallbacks,
    onDialogShown: (WADialogType) -> Unit = {}
) {
    // When no type is visible, or the visible type has no entry in the table, the config is null
    // and nothing is composed.
    state.visibleDialogConfig?.let { config ->
        LaunchedEffect(config) {
            onDialogShown(config.type)
        }

        // A non-empty message given to show replaces the config text. A null or empty message
        // falls back to the string for messageResId.
        val message = state.message
        WDSDialog.MainDialog(
            title = config.titleResId?.let { stringResource(it) },
            description = if (message.isNullOrEmpty()) {
                stringResource(config.messageResId)
            } else {
                message
            },
            onDismiss = callbacks.onDismiss(config.type).hideAfter(state),
            positiveText = stringResource(config.positiveButtonResId),
            onPositive = callbacks.onPositive(config.type).hideAfter(state),
            negativeText = config.negativeButtonResId?.let { stringResource(it) },
            onNegative = if (config.negativeButtonResId != null) {
                callbacks.onNegative(config.type).hideAfter(state)
            } else {
                null
            },
            cancellable = config.cancellable,
            cancelOnTouchOutside = config.cancelOnTouchOutside,
            buttonType = config.buttonType
        )
    }
}

/**
 * Returns a new lambda that calls the receiver and then hides the state. If the receiver throws,
 * hide is not reached. Because hide runs last, a show call made inside the handler is cleared
 * straight away.
 */
private fun (() -> Unit).hideAfter(state: WADialogState): () -> Unit {
    return { this.invoke(); state.hide() }
}

/**
 * Every code not listed returns null, meaning no preset dialog exists for it. For example,
 * TIMEOUT_OTP_SESSION and TIMEOUT_AUTH_CODE both give SessionTimeout, whose config shows the
 * restart label as its only button.
 */
fun ErrorCode.getDialogType(): WADialogType? {
    return when (this) {
        ErrorCode.RETIRED_USER,
        ErrorCode.RETIRED_USER_IN_90,
        -> WADialogType.RetiredUser

        ErrorCode.ALREADY_EXIST_USER,
        ErrorCode.NORMALIZED_EMAIL_ALREADY_EXISTS,
        -> WADialogType.AlreadyExistUser

        ErrorCode.NOT_SUPPORTED_TWITTER -> WADialogType.XAccountLoginGuide

        ErrorCode.NORMALIZED_EMAIL_MULTIPLE_EXISTS -> WADialogType.AlreadyExistUserCanNotLogin

        ErrorCode.EXCEEDED_OTP_ATTEMPTS -> WADialogType.TooManyOtpVerificationAttempts

        ErrorCode.TIMEOUT_OTP_CODE -> WADialogType.OtpCodeTimeout

        ErrorCode.TIMEOUT_OTP_SESSION,
        ErrorCode.TIMEOUT_AUTH_CODE,
        -> WADialogType.SessionTimeout

        ErrorCode.NOT_ALLOWED_INSTANT_EMAIL -> WADialogType.NotAllowedInstantEmail

        ErrorCode.NOT_VERIFIED_EMAIL -> WADialogType.NotVerifiedEmail

        ErrorCode.NOT_EXIST_USER -> WADialogType.NotExistUser

        else -> null
    }
}

@Composable
fun rememberWADialogState(): WADialogState {
    // remember keeps one state instance across recompositions of the caller. It is not a saveable
    // state, so it does not outlive the composition or a configuration change.
    return remember { WADialogState() }
}

/**
 * Returns true only for the two retired-user codes, which getDialogType maps to RetiredUser.
 * Passing the server text to show as the message makes WADialog display it in place of that
 * config's resource string.
 */
fun ErrorCode.shouldShowServerErrorMessage(): Boolean {
    return when (this) {
        ErrorCode.RETIRED_USER,
        ErrorCode.RETIRED_USER_IN_90,
        -> true

        else -> false
    }
}
