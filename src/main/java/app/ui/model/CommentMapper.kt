/*
 * Turns a stored comment into the UI model the comment screens show, picking the translation for
 * one language.
 */
package app.ui.model

import app.model.EventComment2
import java.util.Calendar

fun EventComment2.toCommentUiModel(translateLanguage: String): CommentUiModel {
    // A missing creation time becomes the current clock time, so commentDate is never null; a
    // language with no stored translation gives an empty string.
    return CommentUiModel(
        commentId = this.commentId,
        eventId = this.eventId,
        commentDate = this.createdAt?.time ?: Calendar.getInstance().timeInMillis,
        commentUser = this.nickname,
        userId = this.userId,
        commentText = this.comment,
        translatedComment = this.translated.getOrDefault(translateLanguage, ""),
        replyCount = this.replyCount,
        photoUrl = this.photoUrl,
        selectType = this.selectType,
        isReported = this.isReported,
        parentInfo = this.parentInfo
    )
}
