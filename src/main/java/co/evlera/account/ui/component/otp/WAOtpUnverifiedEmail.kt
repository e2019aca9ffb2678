/*
 * Renders an email entry step for requesting a one-time code, with a clearable email field above a
 * solid button. The composable holds no state of its own. The caller owns the TextFieldValue and
 * both flags, and it receives edits, focus changes and clicks through the lambdas. Pressing the
 * keyboard's send key and tapping the button both invoke onClick, so either one submits the form.
 */
package co.evlera.account.ui.component.otp

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAClearableTextField
import co.evlera.account.ui.component.textfield.WAMessageType
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton

/**
 * @param emailFieldValue TextFieldValue of Email string
 * @param isButtonEnabled enabled state of the button
 * @param isEmailValid indicate if email string is valid or not
 * @param buttonTextRes button text
 * @param onClick click callback of the button, also invoked by the keyboard's send action
 * @param onFocusChanged FocusState callback of user-input email
 * @param onEmailChanged TextFieldValue callback of user-input email
 */
@Composable
@UiComposable
fun WAOtpUnverifiedEmail(
    emailFieldValue: TextFieldValue,
    isButtonEnabled: Boolean,
    isEmailValid: Boolean = false,
    @StringRes buttonTextRes: Int = R.string.wa_signup_get_code_btn,
    onClick: () -> Unit = {},
    onFocusChanged: (FocusState) -> Unit = {},
    onEmailChanged: (TextFieldValue) -> Unit = {},
    onImeAction: () -> Unit = {},
) {
    // Stacks the field, a gap and the button from the top, centred horizontally.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The error shows only when the text is non-empty and invalid. An empty field stays
        // neutral, while "abc" with isEmailValid false shows the error message. Input is capped at
        // 100 characters. Tapping the clear icon is forwarded to onImeAction, and text edits go to
        // onEmailChanged.
        WAClearableTextField(
            label = stringResource(id = R.string.wa_common_email),
            value = emailFieldValue,
            text = stringResource(id = R.string.wa_email_validation_hint_email),
            enabled = true,
            maxLength = 100,
            showError = emailFieldValue.text.isNotEmpty() && !isEmailValid,
            errorMessage = stringResource(id = R.string.wa_miss_validation_email_invalid),
            messageType = WAMessageType.ERROR,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(onSend = { onClick() }),
            onFocusChange = onFocusChanged,
            onValueChange = onEmailChanged,
            onClearClick = onImeAction,
        )
        // Separates the field from the button using the design system's box padding size.
        Spacer(modifier = Modifier.height(WDS.size.paddingBox150))
        // Whether the button is enabled comes from isButtonEnabled, and its selected styling comes
        // from isEmailValid. Because these are separate flags, the button can be enabled without
        // being shown as selected.
        WDSButton.SolidButton(
            type = WDSButton.SolidType.FILLED_PRIMARY_WHITE_W700,
            shape = WDSButton.ShapeType.LARGE_RECT,
            text = stringResource(buttonTextRes),
            enable = isButtonEnabled,
            isSelected = isEmailValid,
            onClick = onClick
        )
    }
}
