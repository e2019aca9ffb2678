package app.ui.model

import androidx.compose.runtime.Immutable
import app.model.ParentInfo
import app.model.SelectType

/**
 * Compose may skip recomposition for an equal instance, which holds only while no field, including
 * selectType or parentInfo, changes after creation.
 */
@Immutable
data class CommentUiModel(
    val commentId: Long,
    val eventId: Long,
    val commentDate: Long,
    val commentUser: String,
    val userId: String,
    val commentText: String,
    val translatedComment: String,
    val replyCount: Int,
    val photoUrl: String,
    val selectType: SelectType,
    val isReported: Boolean,
    val parentInfo: ParentInfo?,
    // A translation fetched on request, and the local edit mark the event detail lays over a page
    val translatedContent: String? = null,
    val editVersion: Int? = null,
) {
    // Falls back to this comment's own id when there is no parent id.
    val effectiveId: Long get() = parentInfo?.getParentId() ?: commentId

    companion object {
        /**
         * Placeholder with zero ids and empty strings; its effectiveId is 0.
         */
        val EMPTY = CommentUiModel(
            commentId = 0L,
            eventId = 0L,
            commentDate = 0L,
            commentUser = "",
            userId = "",
            commentText = "",
            translatedComment = "",
            replyCount = 0,
            photoUrl = "",
            selectType = SelectType.UNKNOWN,
            isReported = false,
            parentInfo = null
        )
    }
}
