/*
 * Wraps the design system's password field and turns the validation flag and message type into its
 * field state and helper text. The caller owns the text value and gets edits, focus changes, clear
 * taps and visibility toggles back through callbacks. The nullable text is passed as the guide,
 * with an empty string when it is null.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.wds.ui.PasswordTextField
import co.evlera.account.wds.ui.WDSTextField
import co.evlera.account.wds.ui.WDSTextFieldState

@Composable
fun WAClearablePasswordTextField(
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = false,
    textFieldValue: TextFieldValue = TextFieldValue(),
    label: String = "",
    showValidation: Boolean = false,
    message: String? = null,
    type: WAMessageType? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onFocusChanged: (FocusState) -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit = {},
    onClick: () -> Unit = {},
    onToggle: (Boolean) -> Unit = {}
) {
    // Both flags depend on showValidation, so the field stays NORMAL while it is false whatever
    // type is set. For example, type ERROR with showValidation false gives NORMAL and no helper
    // text.
    val isError = showValidation && type == WAMessageType.ERROR
    val isVerified = showValidation && type == WAMessageType.VERIFIED
    // The helper message is only shown while validation is visible and a message type is set
    val message = if (showValidation && message != null && type != null) message else ""

    // The field caps input at 32 characters and routes the clear button's tap to onClick. The
    // helper list is empty when the filtered message is empty, and also when the caller passes an
    // empty message.
    WDSTextField.PasswordTextField(
        modifier = modifier.onFocusChanged(onFocusChanged),
        value = textFieldValue,
        state = when {
            // The two flags need different types, so at most one is true and the order of these
            // branches does not change the result.
            isError -> WDSTextFieldState.ERROR
            isVerified -> WDSTextFieldState.VERIFIED
            else -> WDSTextFieldState.NORMAL
        },
        title = label,
        guide = text.orEmpty(),
        helperTexts = if (message.isNotEmpty()) listOf(message) else emptyList(),
        enabled = enabled,
        verified = isVerified,
        maxLength = 32,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        onValueChange = onValueChange,
        onClear = onClick,
        onVisibilityChange = onToggle
    )
}
