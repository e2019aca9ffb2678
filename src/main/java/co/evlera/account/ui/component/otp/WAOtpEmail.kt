/*
 * Renders one of three email OTP steps based on the sealed state: an editable email field with a
 * request button, a code-entry view, or a read-only verified email. It holds no state of its own.
 * The caller supplies the field values and the state, and each user action goes back through the
 * callbacks, so the caller must move the state from Unverified to Verifying to Verified.
 */
package co.evlera.account.ui.component.otp

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAReadOnlyTextField

/**
 * An OTP email and the following elements are placed as the state changes. \
 *
 * [WAOtpUnverifiedEmail] > [WAOtpVerifyingEmail] > [WAReadOnlyTextField]
 *
 */
@Composable
fun WAOtpEmail(
    emailFieldValue: TextFieldValue,
    codeFieldValue: TextFieldValue = TextFieldValue(),
    emailState: WAOtpEmailState,
    onEmailFocusChanged: (fieldState: FocusState) -> Unit = {},
    @StringRes buttonTextRes: Int = R.string.wa_signup_get_code_btn,
    onEmailFieldValueChanged: (TextFieldValue) -> Unit = {},
    onCodeValueChanged: (TextFieldValue) -> Unit = {},
    onEmailTextChanged: (email: String) -> Unit = {},
    onResendCode: (email: String, otpSessionId: String) -> Unit = { _, _ -> },
    onRetry: () -> Unit = {},
    onSubmitCode: (email: String, otpSessionId: String, authCode: String) -> Unit = { _, _, _ -> },
) {
    // The when covers every subtype of the sealed interface, so adding a new state subtype
    // requires a new branch here.
    when (emailState) {
        is WAOtpEmailState.Unverified -> {
            // The button is enabled only when the email is valid and no request is in flight; for
            // example, isEmailValid true with isLoading true gives a disabled button. A click
            // reports the current email text, and the IME action clears the field by sending an
            // empty TextFieldValue.
            WAOtpUnverifiedEmail(
                emailFieldValue = emailFieldValue,
                isButtonEnabled = emailState.isEmailValid && !emailState.isLoading,
                isEmailValid = emailState.isEmailValid,
                buttonTextRes = buttonTextRes,
                onClick = { onEmailTextChanged(emailFieldValue.text) },
                onFocusChanged = onEmailFocusChanged,
                onEmailChanged = onEmailFieldValueChanged,
                onImeAction = { onEmailFieldValueChanged(TextFieldValue()) },
            )
        }

        is WAOtpEmailState.Verifying -> {
            // Resend uses the email field's current text, while submit uses the email stored in
            // the state. Both pass the state's otpSessionId, and submit also passes the code
            // field's text.
            WAOtpVerifyingEmail(
                verifying = emailState,
                codeFieldValue = codeFieldValue,
                isErrorVisible = emailState.visibleErrorMessage,
                onResendClick = { onResendCode(emailFieldValue.text, emailState.otpSessionId) },
                onRetryClick = onRetry,
                onCodeChanged = onCodeValueChanged,
                onNextClick = { onSubmitCode(emailState.email, emailState.otpSessionId, codeFieldValue.text) }
            )
        }

        is WAOtpEmailState.Verified -> {
            // Shows the stored email marked as verified, with no callbacks, so this step takes no
            // further input.
            WAReadOnlyTextField(
                title = stringResource(R.string.wa_common_email),
                text = emailState.email,
                isVerified = true,
            )
        }
    }
}
