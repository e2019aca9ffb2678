package app.ui.model

import app.model.EventComment
import java.util.Calendar

/**
 * A missing creation time becomes the time of mapping, so each remap gives a new date; a
 * translation missing for translateLanguage becomes empty.
 */
fun EventComment.toCommentUiModel(translateLanguage: String): CommentUiModel {
    return CommentUiModel(
        commentId = this.commentIdValue,
        eventId = this.eventIdValue,
        commentDate = this.createdAtValue?.time ?: Calendar.getInstance().timeInMillis,
        commentUser = this.nicknameValue,
        userId = this.userIdValue,
        commentText = this.commentText,
        translatedComment = this.translatedValue.getOrDefault(translateLanguage, ""),
        replyCount = this.replyCountValue,
        photoUrl = this.photoUrlValue,
        selectType = this.selectTypeValue,
        isReported = this.isReportedValue,
        parentInfo = this.parentInfoValue
    )
}
