/*
 * Lays out a verification code field above a confirm button in a centered column. The caller owns
 * the code value, loading state, timer seconds and error flag. This composable only derives the
 * timer value to show and whether the button is enabled. The field's clear action is wired to the
 * resend callback rather than to clearing the code.
 */
package co.evlera.account.ui.component.otp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAClearableTimerTextField
import co.evlera.account.ui.component.textfield.WAMessageType
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton

@Composable
fun WAOtpCode(
    modifier: Modifier = Modifier,
    codeFieldValue: TextFieldValue = TextFieldValue(),
    isLoading: Boolean,
    timerSeconds: Int,
    showTimer: Boolean = false,
    isError: Boolean = false,
    onCodeChanged: (TextFieldValue) -> Unit = {},
    onResendClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
    onFocusChanged: (FocusState) -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The field always receives the invalid-code text with the ERROR type, and isError is
        // forwarded for the field to decide when to use them. With showTimer false, the timer is
        // passed as 0 whatever timerSeconds holds, so the caller can keep counting while the timer
        // is hidden. The NumberPassword keyboard is used for entry. onClear triggers
        // onResendClick, so the field's clear action requests a new code and does not reset
        // codeFieldValue.
        WAClearableTimerTextField(
            title = stringResource(R.string.wa_code),
            enabled = true,
            value = codeFieldValue,
            guide = stringResource(R.string.wa_code_placeholder),
            maxLength = 6,
            timer = if (showTimer) timerSeconds else 0,
            isError = isError,
            errorMessage = stringResource(R.string.wa_code_invalid_error),
            messageType = WAMessageType.ERROR,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword
            ),
            onValueChange = onCodeChanged,
            onClear = onResendClick,
            onFocusChanged = onFocusChanged
        )

        Spacer(Modifier.size(WDS.size.paddingBox150))

        // The button is enabled only at exactly six characters, matching the field's maxLength of
        // 6. For example, "12345" leaves it disabled and "123456" enables it. The check counts
        // characters and does not test that they are digits.
        WDSButton.SolidButton(
            solidType = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shapeType = WDSButton.ShapeType.LARGE_RECT,
            text = stringResource(R.string.wa_signup_check_code_btn),
            isLoading = isLoading,
            enable = codeFieldValue.text.length == 6,
            onClick = onConfirmClick
        )
    }
}
