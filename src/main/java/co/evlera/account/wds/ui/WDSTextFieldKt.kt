/*
 * Lays out sample configurations of WDSTextField.TextFieldWithDecoration in two padded columns:
 * single-line fields in default, counted, ERROR, DISABLED and VERIFIED states, then two multi-line
 * fields. Each function keeps one remembered TextFieldValue and one change lambda, and every field
 * in that function shares them, so any edit writes the same state.
 */
@file:JvmName("WDSTextFieldKt")

package co.evlera.account.wds.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

@Composable
fun SingleLineTextFieldDecorationPreview() {
    // remember keeps the value across recompositions; without it every recomposition would reset
    // the field to the empty initial value.
    val text = remember { mutableStateOf(TextFieldValue("")) }
    // Shared by every field below, so typing in any of them replaces the single stored value.
    val onTextChange = { newText: TextFieldValue -> text.value = newText }
    Column(Modifier.padding(20.dp)) {
        // Only this field shows text.value directly, so it is the one that displays what the user
        // types.
        WDSTextField.TextFieldWithDecoration(
            modifier = Modifier,
            text = text.value,
            onTextChange = onTextChange,
            hintText = "Hint Text",
            titleText = "Title",
            messages = listOf("Guide Message"),
            enabled = true
        )
        Spacer(modifier = Modifier.height(20.dp))
        // copy swaps in a fixed string, so this field always shows that string even after edits
        // update the shared state.
        WDSTextField.TextFieldWithDecoration(
            text = text.value.copy(text = "abcedfg@mail.example"),
            onTextChange = onTextChange,
            maxLength = 200,
            hintText = "Hint Text",
            enabled = true,
            showTextCount = true
        )
        Spacer(modifier = Modifier.height(20.dp))
        // With state ERROR, the two messages are passed as a list in the same way the first field
        // passes its guide message.
        WDSTextField.TextFieldWithDecoration(
            text = text.value.copy(text = "abcedfg@mail.example"),
            state = WDSTextFieldState.ERROR,
            onTextChange = onTextChange,
            hintText = "Hint Text",
            titleText = "Title",
            messages = listOf("Error Message #1", "Error Message #2"),
            enabled = true
        )
        Spacer(modifier = Modifier.height(20.dp))
        // This call passes disabledText instead of hintText and omits enabled and messages.
        WDSTextField.TextFieldWithDecoration(
            text = text.value.copy(text = "abcedfg@mail.example"),
            state = WDSTextFieldState.DISABLED,
            onTextChange = onTextChange,
            disabledText = "Disable Text",
            titleText = "Title",
        )
        Spacer(modifier = Modifier.height(20.dp))
        WDSTextField.TextFieldWithDecoration(
            text = text.value.copy(text = "abcedfg@mail.example"),
            state = WDSTextFieldState.VERIFIED,
            onTextChange = onTextChange,
            hintText = "Hint Text",
            titleText = "Title",
            messages = listOf("Checked Message #1", "Checked Message #2"),
            enabled = true
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
fun MultiLineTextFieldDecorationPreview() {
    // Starts with a long Korean sample sentence so the multi-line fields open with more than one
    // line of text.
    val text = remember { mutableStateOf(TextFieldValue("Text Area는 두줄 이상의 텍스트 입력이 필요한 곳에서 사용할 수 있습니다.")) }
    val onTextChange = { newText: TextFieldValue -> text.value = newText }
    Column(Modifier.padding(20.dp)) {
        // The fixed 108.dp height together with singleLine = false gives a fixed-height text area.
        WDSTextField.TextFieldWithDecoration(
            text = text.value,
            modifier = Modifier.height(108.dp),
            onTextChange = onTextChange,
            maxLength = 200,
            hintText = "Hint Text",
            titleText = "Title",
            enabled = true,
            showTextCount = true,
            singleLine = false
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Reads the same state as the field above, so an edit in either field shows up in both.
        WDSTextField.TextFieldWithDecoration(
            text = text.value,
            modifier = Modifier.height(108.dp),
            state = WDSTextFieldState.ERROR,
            onTextChange = onTextChange,
            maxLength = 200,
            hintText = "Hint Text",
            titleText = "Title",
            messages = listOf("Error Message #1", "Error Message #2"),
            enabled = true,
            showTextCount = true,
            singleLine = false
        )
    }
}
