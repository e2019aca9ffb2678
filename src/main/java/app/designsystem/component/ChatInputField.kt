/*
 * The input keeps its own draft in saveable state. The parent sees the text only through onSend.
 * The Send button and the keyboard's send action share one send lambda. That lambda passes the
 * draft to onSend, then empties it if clearOnSend is set. The field limits length and grows to
 * four lines.
 */
package app.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.body
import commonui.component.withContentDescription

/**
 * Content description of the Send button, so tests and accessibility services find it by this
 * text.
 */
const val SEND_LABEL = "Send"

/**
 * The chat room's input: a text field of at most [maxLength] characters showing [placeholder] while
 * empty, and Send (also the keyboard's send action), which hands the text to [onSend] and, with
 * [clearOnSend], empties the field.
 */
@Composable
fun ChatInputField(
    modifier: Modifier = Modifier,
    onSend: (String) -> Unit,
    maxLength: Int,
    clearOnSend: Boolean,
    placeholder: String,
) {
    // rememberSaveable keeps the draft through configuration changes and process recreation.
    var text by rememberSaveable { mutableStateOf("") }
    // onSend gets the text as typed, untrimmed and possibly empty. Clearing happens only after
    // onSend returns.
    val send = {
        onSend(text)
        if (clearOnSend) text = ""
    }
    // Only the text box takes weight, so the Send button keeps its natural width.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(Color.White, RoundedCornerShape(18.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // take cuts longer input. For example, pasting 300 characters with maxLength 200 keeps
            // the first 200. maxLength must not be negative, or take throws.
            BasicTextField(
                value = text,
                onValueChange = { text = it.take(maxLength) },
                textStyle = ZenvarexThemeTokens.typography.body.copy(color = Color.Black),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { send() }),
                maxLines = 4,
                decorationBox = { innerTextField ->
                    // the placeholder sits inside the field, so the field is found by it
                    if (text.isEmpty()) {
                        // The placeholder is drawn before innerTextField, so the cursor draws over
                        // it.
                        Text(text = placeholder, style = ZenvarexThemeTokens.typography.body.copy(color = Color.Gray))
                    }
                    innerTextField()
                },
            )
        }
        Spacer(Modifier.width(8.dp))
        // Uses the same send lambda as the keyboard action, so both act alike.
        TextButton(modifier = Modifier.withContentDescription(SEND_LABEL), onClick = send) {
            Text(text = stringResource(R.string.chat_send), style = ZenvarexThemeTokens.typography.body.copy(color = Color.Black))
        }
    }
}
