/*
 * Draws the decoration for CommentInputStateLessTextField: the same rounded row, hint and send
 * icon as InnerContent, but it holds no state of its own. It reads text only to decide whether the
 * hint shows. The send button just calls onSubmitComment, leaving it to the caller to read and
 * clear the text.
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
 * text is the caller's value wrapped by rememberUpdatedState, so the hint check follows the latest
 * value the caller passed.
 */
@Composable
internal fun StateLessInnerContent(
    innerTextField: @Composable () -> Unit,
    focusRequester: FocusRequester,
    singleLine: Boolean,
    focusManager: FocusManager,
    onSubmitComment: () -> Unit,
    hint: String,
    text: State<String>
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
            // The hint is drawn in the same Box before the field, left aligned, and shows only
            // while the caller's text is empty.
            if (text.value.isEmpty()) {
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
            modifier = Modifier.semanticTag(SEND_TEXT_DESCRIPTION).clickable {
                // In single-line mode focus is dropped first. Unlike InnerContent, nothing is
                // reset afterwards, so the field empties only if the caller clears its own text in
                // onSubmitComment.
                if (singleLine) {
                    focusManager.clearFocus()
                }
                onSubmitComment()
            },
            resId = R.drawable.ic_send_comment,
            contentDescription = "Send comment"
        )
    }
}
