/*
 * Shows a nickname input whose helper message is recomputed from the current text on every
 * recomposition: blank text selects an error message, anything else selects a guide message. The
 * caller owns the TextFieldValue and receives each edit through onNicknameChanged. The clear
 * button reuses that same callback with an empty value, so clearing flips the message to the error
 * on the next recomposition.
 */
package co.evlera.account.ui.component.nickname

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.R
import co.evlera.account.ui.component.textfield.WAClearableTextField
import co.evlera.account.ui.component.textfield.WAMessageType

internal const val ALTERNATIVE_NICKNAME = "NewMember"

@Composable
fun WANickname(
    nicknameFieldValue: TextFieldValue,
    onNicknameChanged: (TextFieldValue) -> Unit,
    onFocusChanged: (FocusState) -> Unit = {},
) {
    // An empty or whitespace-only nickname is reported as an error
    val (messageType, message) = if (nicknameFieldValue.text.all { it.isWhitespace() }) {
        // all() is true for an empty string, so "" takes this branch just like "   ", while " a"
        // contains a non-whitespace character and falls to GUIDE.
        WAMessageType.ERROR to stringResource(R.string.wa_nickname_enter_valid)
    } else {
        WAMessageType.GUIDE to stringResource(R.string.wa_nickname_msg)
    }
    // Captured during composition so that the Next IME action can drop focus and close the
    // keyboard instead of moving to another field.
    val localFocusManager = LocalFocusManager.current

    WAClearableTextField(
        label = stringResource(R.string.wa_common_nickname),
        enabled = true,
        value = nicknameFieldValue,
        maxLength = 32,
        errorMessage = message,
        messageType = messageType,
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(
            onNext = {
                localFocusManager.clearFocus()
            }
        ),
        onFocusChange = onFocusChanged,
        onValueChange = onNicknameChanged,
        onClearClick = { onNicknameChanged(TextFieldValue()) }
    )
}
