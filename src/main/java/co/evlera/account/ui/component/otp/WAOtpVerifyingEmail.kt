/*
 * Renders the email step of an OTP verification flow: a read-only email field with a resend
 * button, an underlined retry link, and the code entry field. Display values come from the
 * Verifying state and the caller-held codeFieldValue. Every code edit passes through a digit
 * filter before reaching onCodeChanged. The code field's own resend action only resets the entered
 * code and never calls onResendClick.
 */
package co.evlera.account.ui.component.otp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAReadOnlyTextFieldWithButton
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.wClickable

@Composable
internal fun WAOtpVerifyingEmail(
    verifying: WAOtpEmailState.Verifying,
    codeFieldValue: TextFieldValue,
    isErrorVisible: Boolean = false,
    onResendClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
    onCodeChanged: (TextFieldValue) -> Unit = {},
    onNextClick: () -> Unit = {},
) {
    Column {
        WAReadOnlyTextFieldWithButton(
            title = stringResource(R.string.wa_common_email),
            text = verifying.email,
            buttonText = stringResource(R.string.wa_code_resend_button),
            isVerified = false,
            buttonEnabled = verifying.resendButtonEnabled,
            onClick = onResendClick,
        )

        Spacer(Modifier.height(WDS.size.paddingBox75))
        Text(
            text = stringResource(R.string.wa_email_retry_btn),
            modifier = Modifier
                .padding(start = WDS.size.paddingBox50)
                .wClickable(
                    onClick = onRetryClick,
                ),
            color = WDS.color.textDefault,
            textDecoration = TextDecoration.Underline,
            style = WDS.textStyle.captionM700,
        )
        Spacer(Modifier.height(WDS.size.paddingBox250))

        // WAOtpCode shows the expiry timer, and also receives the loading and error flags.
        WAOtpCode(
            codeFieldValue = codeFieldValue,
            isLoading = verifying.isLoading,
            timerSeconds = verifying.otpExpireDurationSec,
            showTimer = true,
            isError = isErrorVisible,
            onCodeChanged = { newValue -> emitDigitsOnly(onCodeChanged, newValue = newValue) },
            onResendClick = { clearCode(onCodeChanged) },
            onConfirmClick = onNextClick
        )
    }
}

// Keeps only the digit characters of the entered code.
private fun emitDigitsOnly(
    onCodeChanged: (TextFieldValue) -> Unit,
    newValue: TextFieldValue,
) {
    val digitsOnly = buildString {
        newValue.text.forEach { currentChar ->
            if (currentChar.isDigit()) append(currentChar)
        }
    }
    // copy replaces only the text and carries the selection and composition over from newValue
    // unchanged.
    onCodeChanged(newValue.copy(text = digitsOnly))
}

private fun clearCode(onCodeChanged: (TextFieldValue) -> Unit) {
    // A fresh default TextFieldValue discards both the text and the cursor position.
    onCodeChanged(TextFieldValue())
}
