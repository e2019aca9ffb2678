/*
 * Holds one chat message's display fields; the mapper sets isMine by comparing memberId with the
 * current user's id.
 */
package app.chat.ui

data class ChatUiModel(
    val commentId: String,
    val messageTime: Long,
    val memberId: String,
    val userName: String,
    val chatText: String,
    val createTime: Long,
    val isArtist: Boolean,
    val isMine: Boolean,          // memberId == currentUserId
    val isHidden: Boolean
)
