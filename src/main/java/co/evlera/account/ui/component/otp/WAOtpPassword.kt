/*
 * Shows a password field above a confirmation field in one column, and turns the values and
 * validity flags the caller passes in into each field's message and message type. The composable
 * holds no state of its own. Typing, clearing and focus changes all go out through the callbacks,
 * and the caller passes the new values and flags back in. Pressing Next in either field moves
 * focus onward, so the first field hands focus to the second.
 */
package co.evlera.account.ui.component.otp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAClearablePasswordTextField
import co.evlera.account.ui.component.textfield.WAMessageType
import co.evlera.account.wds.WDS

/**
 * The keyboardOptions parameter reaches only the confirmation field; the password field is always
 * given ImeAction.Next.
 */
@Composable
fun WAOtpPassword(
    modifier: Modifier = Modifier,
    password: TextFieldValue,
    confirmPassword: TextFieldValue,
    label: String = stringResource(id = R.string.wa_common_password),
    isPasswordFormatValid: Boolean,
    isPasswordValid: Boolean,
    isConfirmMatched: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    onPasswordFocusChanged: ((FocusState) -> Unit) = {},
    onPasswordValueChange: (TextFieldValue) -> Unit,
    onConfirmFocusChanged: ((FocusState) -> Unit) = {},
    onConfirmValueChange: (TextFieldValue) -> Unit,
) {

    // Both fields' onNext handlers use this one focus manager.
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
    ) {
        // Its clear action sends an empty TextFieldValue through onPasswordValueChange, so
        // clearing takes the same path as typing.
        WAClearablePasswordTextField(
            label = label,
            textFieldValue = password,
            text = stringResource(id = R.string.wa_common_pw_ph),
            enabled = true,
            showValidation = true,
            message = if (!isPasswordFormatValid) {
                // The message text is chosen by isPasswordFormatValid, while the type below is
                // chosen by isPasswordValid, so the two flags are checked separately.
                stringResource(id = R.string.wa_miss_validation_password_invalidChars)
            } else {
                stringResource(id = R.string.wa_pw_ph)
            },
            type = if (password.text.isEmpty()) {
                // An empty password always shows as a guide, whatever the two validity flags say.
                WAMessageType.GUIDE
            } else if (!isPasswordValid) {
                // For example, "ab" with isPasswordValid false gives ERROR, even if the format
                // flag is true.
                WAMessageType.ERROR
            } else {
                WAMessageType.VERIFIED
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            ),
            onFocusChanged = onPasswordFocusChanged,
            onValueChange = onPasswordValueChange,
            onClick = {
                onPasswordValueChange(TextFieldValue())
            }
        )

        Spacer(modifier = Modifier.height(WDS.size.paddingBox250))

        // Validation appears here only once the confirmation has text, so an untouched field shows
        // no status.
        WAClearablePasswordTextField(
            label = stringResource(id = R.string.wa_common_pw_check),
            textFieldValue = confirmPassword,
            text = stringResource(id = R.string.wa_common_pw_ph),
            enabled = true,
            showValidation = confirmPassword.text.isNotEmpty(),
            message = if (confirmPassword.text.isEmpty()) {
                // With nothing typed, both the message and the type are null.
                null
            } else if (isConfirmMatched) {
                stringResource(id = R.string.wa_password_confirm_status_match)
            } else {
                stringResource(id = R.string.wa_password_confirm_status_not_matches)
            },
            type = if (confirmPassword.text.isNotEmpty()) {
                if (isConfirmMatched) {
                    WAMessageType.VERIFIED
                } else {
                    // For example, "abc" with isConfirmMatched false shows the not-matches message
                    // as ERROR.
                    WAMessageType.ERROR
                }
            } else {
                null
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            ),
            onFocusChanged = onConfirmFocusChanged,
            onValueChange = onConfirmValueChange,
            onClick = {
                onConfirmValueChange(TextFieldValue())
            }
        )
    }
}
