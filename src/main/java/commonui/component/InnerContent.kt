/*
 * Draws the decoration for CommentInputTextField: a bordered, rounded row with the text field and
 * its hint on the left and a send icon on the right. It reads truncatedText both to decide whether
 * the hint shows and as the value it submits. It writes the raw text state to empty the field
 * after sending.
 */
package commonui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import resources.R
import theme.ThemeTokens

/**
 * truncatedText is what the user sees and what gets sent. text is the raw state owned by
 * CommentInputTextField, passed here only so that a submit can empty it.
 */
@Composable
internal fun InnerContent(
    innerTextField: @Composable () -> Unit,
    focusRequester: FocusRequester,
    singleLine: Boolean,
    focusManager: FocusManager,
    onSubmitComment: (String) -> Unit,
    truncatedText: State<String>,
    hint: String,
    text: MutableState<String>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.Black, RoundedCornerShape(20.dp))
            .background(Color.White, RoundedCornerShape(20.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .focusRequester(focusRequester),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // The hint is drawn in the same Box before the field, so it sits beneath it, and shows
            // only while the displayed text is empty.
            if (truncatedText.value.isEmpty()) {
                Text(
                    text = hint,
                    style = ThemeTokens.typography.body.copy(
                        color = ThemeTokens.colors.placeholder
                    )
                )
            }
            innerTextField()
        }
        Spacer(Modifier.width(16.dp))
        AppImage(
            modifier = Modifier.semanticTag(SEND_TEXT_DESCRIPTION)
                .clickable {
                    // In single-line mode a submit also drops focus before the callback runs.
                    if (singleLine) {
                        focusManager.clearFocus()
                    }
                    // The callback gets the trimmed text. Setting the raw text to "" afterwards
                    // also empties truncatedText, which brings the hint back.
                    onSubmitComment.invoke(truncatedText.value)
                    text.value = ""
                },
            resId = R.drawable.ic_send_comment,
            contentDescription = "Send comment"
        )
    }
}
