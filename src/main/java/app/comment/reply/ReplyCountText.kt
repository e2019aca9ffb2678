/*
 * Shows the reply count of the shared comment state as the top bar title, formatted through a
 * string resource.
 */
package app.comment.reply

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import app.ui.model.CommentState

/**
 * Represents the comment count text.
 */
class ReplyCountText(private val state: CommentState) {
    @Composable
    fun invoke() {
        // With no comment in the state, the count falls back to 0, so the title is still
        // formatted.
        val count = state.comment?.replyCountValue ?: 0
        // Color.Unspecified drops the typography's color, so the text takes the content color that
        // the surrounding top bar provides.
        Text(
            text = stringResource(
                AppResources.StringIds.replyCountTitle,
                count
            ),
            style = ZenvarexThemeTokens.typography.topBarTitle.copy(
                color = Color.Unspecified
            )
        )
    }
}
