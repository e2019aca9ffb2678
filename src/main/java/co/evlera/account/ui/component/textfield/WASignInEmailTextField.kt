/*
 * Renders the sign-in email input and uses hasResendButton to pick one of two design-system
 * fields: one with a resend button, or one with a clear action. Both branches get the same state,
 * hint, helper messages, 100-character cap and email keyboard, so the caller only supplies flags
 * and callbacks.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.wds.ui.ClearableVerifiedTextField
import co.evlera.account.wds.ui.TextFieldWithButton
import co.evlera.account.wds.ui.WDSTextField
import co.evlera.account.wds.ui.WDSTextFieldState

@Composable
internal fun WASignInEmailTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue = TextFieldValue(),
    hasResendButton: Boolean = false,
    isButtonEnabled: Boolean = false,
    isError: Boolean = false,
    hasValidationError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (TextFieldValue) -> Unit = {},
    onClearClick: () -> Unit = {},
    onResendClick: () -> Unit = {},
    onFocusChanged: (FocusState) -> Unit = {},
) {
    // isError alone sets the visual state, and hasValidationError only adds text below, so the two
    // work independently: for example, an error state can show no message.
    val textFieldState =
        if (isError) WDSTextFieldState.ERROR else WDSTextFieldState.NORMAL

    // At most one helper text is shown, and an empty list when hasValidationError is false means
    // no message.
    val messages =
        if (hasValidationError) {
            listOf(
                stringResource(R.string.wa_miss_validation_email_invalid)
            )
        } else emptyList()

    // Only one branch composes, so onClearClick is ignored while the resend button shows, and
    // onResendClick and isButtonEnabled are ignored otherwise.
    if (hasResendButton) {
        // The caller's keyboardOptions are copied with only keyboardType replaced by Email, so
        // other settings such as the IME action are kept.
        WDSTextField.TextFieldWithButton(
            modifier = modifier
                .onFocusChanged(onFocusChanged),
            value = value,
            state = textFieldState,
            guide = stringResource(R.string.wa_email_validation_hint_email),
            helperTexts = messages,
            maxLength = 100,
            keyboardOptions = keyboardOptions.copy(
                keyboardType = KeyboardType.Email
            ),
            keyboardActions = keyboardActions,
            buttonText = stringResource(R.string.wa_code_resend_button),
            buttonEnabled = isButtonEnabled,
            onValueChange = onValueChange,
            onResend = onResendClick
        )
    } else {
        WDSTextField.ClearableVerifiedTextField(
            modifier = modifier
                .onFocusChanged(onFocusChanged),
            value = value,
            state = textFieldState,
            guide = stringResource(R.string.wa_email_validation_hint_email),
            helperTexts = messages,
            maxLength = 100,
            keyboardOptions = keyboardOptions.copy(
                keyboardType = KeyboardType.Email
            ),
            keyboardActions = keyboardActions,
            onValueChange = onValueChange,
            onClear = onClearClick
        )
    }
}
