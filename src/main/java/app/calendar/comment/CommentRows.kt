/*
 * Four public row composables turn their own flags into one call of the private CommentRow, which
 * draws the avatar, name, date and "more" line, then the text or the membership notice, then the
 * reply count and "Translate". Which flags each caller passes decides what a row shows: the artist
 * flag only changes the border colour, locking swaps the text for a notice, and a null
 * more-callback drops "more". deleteDialog and CommentInputField are independent pieces, and
 * rememberHighlightedText builds styled text for callers to draw.
 */
package app.calendar.comment

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.material3.TextField
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import age.verification.Utils
import app.calendar.theme.body
import app.calendar.theme.caption
import app.designsystem.NetworkImage
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.title
import app.ui.model.CommentUiModel
import commonui.component.withContentDescription
import java.util.Locale

// The comment rows of the event detail and the reply screen, and the delete confirmation.

/**
 * An artist's comment. A non-member sees it locked: the text gives way to the membership notice,
 * and "more" asks for the membership (the caller decides).
 */
@Composable
fun artistComment(
    modifier: Modifier = Modifier,
    commentUiModel: CommentUiModel,
    isScheduleImagePreviewEnable: Boolean,
    isMembership: Boolean,
    showTranslateButton: Boolean,
    onTranslateClick: (CommentUiModel) -> Unit,
    onMoreClick: () -> Unit,
) = CommentRow(
    modifier = modifier,
    comment = commentUiModel,
    isArtist = true,
    isLocked = !isMembership,
    showTranslateButton = showTranslateButton && isMembership,
    showImage = isScheduleImagePreviewEnable,
    onTranslate = onTranslateClick,
    onMore = onMoreClick,
)

/**
 * A fan's comment, the user's own ([isMyComment]) or another's; "more" opens the sheet of what the
 * user may do with it. [onDeleteClick] is kept for the callers that delete from the row.
 */
@Composable
fun userComment(
    modifier: Modifier = Modifier,
    commentUiModel: CommentUiModel,
    isScheduleImagePreviewEnable: Boolean,
    isMyComment: Boolean,
    showTranslateButton: Boolean,
    onTranslateClick: (CommentUiModel) -> Unit,
    onDeleteClick: (CommentUiModel) -> Unit,
    onMoreClick: () -> Unit,
) = CommentRow(
    modifier = modifier,
    comment = commentUiModel,
    isArtist = false,
    isLocked = false,
    showTranslateButton = showTranslateButton,
    showImage = isScheduleImagePreviewEnable,
    onTranslate = onTranslateClick,
    onMore = onMoreClick,
)

/** A fan's reply on the reply screen; "more" hands the reply to [onMoreClick]. */
@Composable
fun CommentItem(
    modifier: Modifier = Modifier,
    comment: CommentUiModel,
    isMine: Boolean,
    isLocked: Boolean,
    showReplyButton: Boolean,
    onTranslate: (CommentUiModel) -> Unit,
    onMoreClick: (CommentUiModel) -> Unit,
) = CommentRow(
    modifier = modifier,
    comment = comment,
    isArtist = false,
    isLocked = isLocked,
    showTranslateButton = !isLocked,
    showImage = true,
    showReplyCount = showReplyButton,
    onTranslate = onTranslate,
    onMore = { onMoreClick(comment) },
)

/** An artist's comment or reply on the reply screen; a tap on a locked one runs [onClick]. */
@Composable
fun ArtistCommentItem(
    modifier: Modifier = Modifier,
    comment: CommentUiModel,
    isLocked: Boolean,
    isMembership: Boolean,
    showReplyButton: Boolean,
    onTranslate: (CommentUiModel) -> Unit,
    onClick: () -> Unit,
) = CommentRow(
    modifier = modifier.clickable(enabled = isLocked, onClick = onClick),
    comment = comment,
    isArtist = true,
    isLocked = isLocked,
    showTranslateButton = isMembership,
    showImage = true,
    showReplyCount = showReplyButton,
    onTranslate = onTranslate,
    onMore = null,
)

/** Asks before a comment is deleted; [onDeleteClick] deletes it. */
@Composable
fun deleteDialog(
    onCancel: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // Dismissing the dialog from outside or with back runs onCancel, the same as the Cancel
    // button; the dialog stays on screen until the caller stops composing it, so both callbacks
    // have to hide it themselves.
    AlertDialog(
        onDismissRequest = onCancel,
        title = {
            Text(
                text = stringResource(R.string.delete_comment_title),
                style = ZenvarexThemeTokens.typography.title.copy(color = Color.Black),
            )
        },
        text = {
            Text(
                text = stringResource(R.string.delete_comment_message),
                style = ZenvarexThemeTokens.typography.body.copy(color = ZenvarexThemeTokens.colors.gray700),
            )
        },
        confirmButton = {
            TextButton(onClick = onDeleteClick, modifier = Modifier.withContentDescription("Confirm delete comment")) {
                Text(text = stringResource(R.string.delete_comment_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = stringResource(R.string.delete_comment_cancel))
            }
        },
    )
}

/**
 * The single layout behind every row. showReplyCount defaults to true, so artistComment and
 * userComment always show the count; a null onMore hides "more", which only ArtistCommentItem
 * passes.
 */
@Composable
private fun CommentRow(
    modifier: Modifier,
    comment: CommentUiModel,
    isArtist: Boolean,
    isLocked: Boolean,
    showTranslateButton: Boolean,
    showImage: Boolean,
    showReplyCount: Boolean = true,
    onTranslate: (CommentUiModel) -> Unit,
    onMore: (() -> Unit)?,
) {
    // The theme tokens are read once here and shared by every text in the row.
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    val shape = RoundedCornerShape(10.dp)
    // Border and background come before the padding, so both follow the rounded outline and the
    // 12dp inset falls inside them; an artist's row is outlined in the primary colour, any other
    // in black.
    Column(
        modifier
            .fillMaxWidth()
            .border(1.dp, if (isArtist) colors.primary else Color.Black, shape)
            .background(Color.White, shape)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar and its 6dp spacer are gated together, so a row without an image has no
            // stray gap before the name.
            if (showImage) {
                NetworkImage(
                    modifier = Modifier.size(24.dp).clip(CircleShape),
                    url = comment.photoUrl,
                    contentDescription = "Profile image",
                )
                Spacer(Modifier.width(6.dp))
            }
            // weight(1f) gives the name whatever width the date and "more" leave over; a long name
            // is cut to one line with an ellipsis instead of pushing them off the row.
            Text(
                text = comment.commentUser,
                modifier = Modifier.weight(1f),
                style = typography.caption.copy(color = colors.gray700),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Uses the first locale the app itself has set and falls back to the device default
            // when that list is empty, so the date follows the in-app language choice.
            val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
            // The date pattern comes from a string resource, so each translation can order the
            // date in its own way.
            Text(
                text = Utils.formatDate(locale, comment.commentDate, stringResource(R.string.comment_date_format)),
                style = typography.caption.copy(color = colors.gray700),
            )
            // "more" is only drawn when the caller passes a handler.
            if (onMore != null) {
                Text(
                    text = stringResource(R.string.comment_more),
                    modifier = Modifier.withContentDescription("Comment more").clickable(onClick = onMore).padding(start = 8.dp),
                    style = typography.caption.copy(color = colors.gray700),
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // A locked row never draws the comment text or its translation, only the membership notice
        // in the accent colour.
        if (isLocked) {
            Text(
                text = stringResource(R.string.calendar_membership_only),
                style = typography.body.copy(color = colors.accent),
            )
        } else {
            // A translation fetched on request wins over the one the list came with; the original
            // shows until either arrives.
            Text(
                text = comment.translatedContent ?: comment.commentText,
                style = typography.body.copy(color = Color.Black),
            )
        }
        Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The reply count is put into the resource's placeholder, so each language words it in
            // its own way.
            if (showReplyCount) {
                Text(
                    text = stringResource(R.string.comment_reply_count, comment.replyCount),
                    style = typography.caption.copy(color = colors.gray700),
                )
            }
            // The button disappears once a translation is present, so a comment can be translated
            // only once from the row. CommentItem passes !isLocked here, so its locked rows never
            // offer it.
            if (showTranslateButton && comment.translatedContent == null) {
                Text(
                    text = stringResource(R.string.comment_translate),
                    modifier = Modifier.withContentDescription("Translate comment").clickable { onTranslate(comment) },
                    style = typography.caption.copy(color = colors.gray700),
                )
            }
        }
    }
}

/**
 * The comment (or reply) field with its send button: at most [maxLength] characters on up to
 * [maxLines] lines. Send hands the text to [onSend], then empties the field and drops the focus
 * as asked.
 */
@Composable
fun CommentInputField(
    modifier: Modifier = Modifier,
    onSend: (String) -> Unit,
    maxLength: Int,
    maxLines: Int,
    clearFocusOnSend: Boolean,
    clearTextOnSend: Boolean,
) {
    // The draft lives in plain remember, so it survives recomposition but is lost when the
    // composition itself is recreated.
    var text by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // take(maxLength) cuts typed or pasted input to the limit: with a limit of 300, pasting
        // 350 characters keeps the first 300.
        TextField(
            value = text,
            onValueChange = { text = it.take(maxLength) },
            modifier = Modifier.weight(1f).withContentDescription("Comment input"),
            placeholder = { Text(stringResource(R.string.comment_input_hint)) },
            maxLines = maxLines,
        )
        Spacer(Modifier.width(8.dp))
        // The send control is a clickable text rather than a button, with 8dp of padding inside
        // the click area to enlarge the touch target.
        Text(
            text = stringResource(R.string.comment_send),
            modifier = Modifier.withContentDescription("Send comment").clickable {
                // onSend runs before the field is cleared, so it gets the text as typed; reversing
                // these lines would hand it an empty string.
                onSend(text)
                if (clearTextOnSend) text = ""
                // Dropping the focus also closes the keyboard the field opened.
                if (clearFocusOnSend) focusManager.clearFocus()
            }.padding(8.dp),
            style = ZenvarexThemeTokens.typography.body.copy(color = ZenvarexThemeTokens.colors.gray700),
        )
    }
}

/** [text] with each of the given parts drawn in its own style. */
@Composable
fun rememberHighlightedText(text: String, highlights: List<Pair<String, TextStyle>>): AnnotatedString =
    remember(text, highlights) {
        // Rebuilt only when the text or the list of highlights changes; otherwise the cached
        // string is reused across recompositions.
        buildAnnotatedString {
            append(text)
            highlights.forEach { (part, style) ->
                val start = text.indexOf(part)
                // Only the first occurrence is styled: in "Ann and Ann", the part "Ann" styles
                // characters 0 to 3 only. A part that isn't found (indexOf returns -1) or is empty
                // (it would match at 0 with no length) is skipped.
                if (part.isNotEmpty() && start >= 0) addStyle(style.toSpanStyle(), start, start + part.length)
            }
        }
    }
