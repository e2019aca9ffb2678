/*
 * Holds one chat media attachment as a data class value, where only createdAt may be null.
 */
package app.model

import java.util.Date

data class ChatMediaItem(
    val attachmentId: Long,
    val userId: String,
    val memberType: MemberType,
    val mediaType: MediaType2,
    val mediaUrl: String,
    val thumbnailUrl: String,
    val infraVideoId: String,
    val duration: Long,
    val cursorIndex: Long,
    val createdAt: Date?
)
