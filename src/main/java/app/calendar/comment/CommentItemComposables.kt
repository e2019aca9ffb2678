/*
 * Holds ready-made composable lambdas for a delete-comment prompt's title, message and two button
 * labels, a full-width membership image, and two sample comment renderings. Each text lambda loads
 * its string with stringResource and copies a ZenvarexThemeTokens typography style with a theme
 * color, so every lambda here must be invoked from composable code. The two sample lambdas build a
 * fixed CommentUiModel stamped with the current time and pass it, with empty callbacks, to
 * artistComment or userComment.
 */
package app.calendar.comment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.SelectType
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.ui.model.CommentUiModel
import commonui.component.ZenvarexImage
import commonui.component.withContentDescription
import java.util.Calendar

@Suppress("ktlint:standard:property-naming")
object CommentItemComposables {
    /**
     * Message text of the prompt: delete_comment_message in body style, tinted with the secondary
     * text color.
     */
    val secondaryTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete_comment_message),
            style = ZenvarexThemeTokens.typography.bodyStyle.copy(color = ZenvarexThemeTokens.colors.secondaryText),
        )
    }

    /**
     * Title text of the prompt: delete_comment_title in title style with the primary text color.
     */
    val commentTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete_comment_title),
            style = ZenvarexThemeTokens.typography.titleStyle.copy(color = ZenvarexThemeTokens.colors.primaryText),
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a Row-based button slot; the text it shows is
     * the delete_comment_cancel string, in button style with the primary text color.
     */
    val deleteButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.delete_comment_cancel),
            style = ZenvarexThemeTokens.typography.buttonStyle.copy(color = ZenvarexThemeTokens.colors.primaryText),
        )
    }

    /**
     * Shows delete_comment_confirm in the accent color instead of the primary one, and attaches a
     * fixed content description for accessibility.
     */
    val confirmDeleteButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.delete_comment_confirm),
            modifier = Modifier.withContentDescription("Confirm delete comment"),
            style = ZenvarexThemeTokens.typography.buttonStyle.copy(color = ZenvarexThemeTokens.colors.accentText),
        )
    }

    /**
     * Draws the membership_block drawable stretched to the full available width, labelled
     * "Membership block" for accessibility.
     */
    val membershipBlockLambda: @Composable (String) -> Unit = {
        ZenvarexImage(
            modifier = Modifier.fillMaxWidth(),
            resourceId = R.drawable.membership_block,
            contentDescription = "Membership block",
        )
    }

    /**
     * Passes artistComment a sample in which the viewer is both the writer and an admin. The
     * timestamp reads the clock each time the lambda runs, so it is never a fixed value.
     */
    val shortPreviewLambda: @Composable () -> Unit = {
        val commentUiModel = CommentUiModel(
            id = 1L,
            recordId = 123L,
            timestamp = Calendar.getInstance().timeInMillis,
            nickname = "this is very long nickname this is very long nickname this is very long nickname",
            profileShape = "",
            content = "test 1213 123123 1231231 213 test 1213 123123 1231231 213 test 1213 123123 1231231 2132",
            regionName = "",
            regionId = 100,
            neighborhoodName = "",
            commentType = SelectType.FAN,
            isDeleted = false,
            fileUrl = null,
        )

        artistComment(
            commentUiModel = commentUiModel,
            isWriterMe = true,
            isAdmin = true,
            isArtistComment = false,
            onRetryClick = {},
            onDeleteCommentClick = {},
        )
    }

    /**
     * Uses the same sample data, with content differing only in its final digit, but sends it to
     * userComment as a non-writer admin; userComment also takes an onMembershipClick callback.
     */
    val longNicknamePreviewLambda: @Composable () -> Unit = {
        val commentUiModel = CommentUiModel(
            id = 1L,
            recordId = 123L,
            timestamp = Calendar.getInstance().timeInMillis,
            nickname = "this is very long nickname this is very long nickname this is very long nickname",
            profileShape = "",
            content = "test 1213 123123 1231231 213 test 1213 123123 1231231 213 test 1213 123123 1231231 2131",
            regionName = "",
            regionId = 100,
            neighborhoodName = "",
            commentType = SelectType.FAN,
            isDeleted = false,
            fileUrl = null,
        )

        userComment(
            commentUiModel = commentUiModel,
            isWriterMe = false,
            isAdmin = true,
            isArtistComment = false,
            onRetryClick = {},
            onMembershipClick = {},
            onDeleteCommentClick = {},
        )
    }
}
