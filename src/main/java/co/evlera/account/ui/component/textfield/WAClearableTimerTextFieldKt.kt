/*
 * Wraps the design-system clearable verified text field with a countdown shown at its trailing
 * edge. The caller's error flags are turned into the field's state and its helper text list, and
 * TimerText renders the remaining seconds as mm:ss. Focus changes reach the caller through the
 * modifier.
 */
package co.evlera.account.ui.component.textfield

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.ClearableVerifiedTextField
import co.evlera.account.wds.ui.WDSTextField
import co.evlera.account.wds.ui.WDSTextFieldState

@Composable
fun WAClearableTimerTextField(
    modifier: Modifier = Modifier,
    guide: String = "",
    enabled: Boolean = false,
    value: TextFieldValue = TextFieldValue(),
    title: String = "",
    maxLength: Int? = null,
    timer: Int,
    isError: Boolean = false,
    errorMessage: String? = null,
    messageType: WAMessageType? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (TextFieldValue) -> Unit = { },
    onClear: () -> Unit = { },
    onFocusChanged: (FocusState) -> Unit = { },
) {
    // The message is shown only when isError is set and both errorMessage and messageType are
    // non-null. Any messageType lets the text through, not only ERROR.
    val message = if (isError && errorMessage != null && messageType != null) {
        errorMessage
    } else {
        ""
    }
    // Only the ERROR type switches the field to the error state. With any other type, the message
    // still shows but the state stays NORMAL.
    val state = if (isError && messageType == WAMessageType.ERROR) {
        WDSTextFieldState.ERROR
    } else {
        WDSTextFieldState.NORMAL
    }
    // An empty message yields no helper texts at all, rather than a blank entry.
    val messages = if (message.isNotEmpty()) {
        listOf(message)
    } else {
        emptyList()
    }

    WDSTextField.ClearableVerifiedTextField(
        modifier = modifier.onFocusChanged(onFocusChanged),
        value = value,
        onValueChange = onValueChange,
        onClear = onClear,
        title = title,
        guide = guide,
        helperTexts = messages,
        enabled = enabled,
        maxLength = maxLength,
        state = state,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        trailing = {
            Row {
                // Keeps a fixed gap between the field's trailing content and the countdown.
                Spacer(modifier = Modifier.width(WDS.size.paddingBox100))
                TimerText(timer = timer)
            }
        },
    )
}

@Composable
fun TimerText(
    modifier: Modifier = Modifier,
    timer: Int,
) {
    // Remaining seconds shown as mm:ss
    val minutes = (timer / 60).toString().padStart(2, '0')
    // For example, timer 125 gives "02:05". Hours are not split out, so 3600 shows as "60:00".
    val seconds = (timer % 60).toString().padStart(2, '0')

    Text(
        text = "$minutes:$seconds",
        modifier = modifier,
        color = WDS.color.rolesPrimary,
        style = WDS.textStyle.bodyXs400,
    )
}
