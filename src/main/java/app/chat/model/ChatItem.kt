/*
 * Models each row of a chat list as a sealed type whose label serves as the row's key. Date rows
 * key on their timestamp, and messages with a non-negative id key on that id. Messages with a
 * negative id, and the read marker, get a random UUID instead. Because label sits outside the data
 * class constructors, equals ignores it, and copy() builds a new random label.
 */
package app.chat.model

import androidx.compose.runtime.Stable
import app.model.MessageType
import app.model.SendStatus
import kotlinx.collections.immutable.ImmutableList
import java.util.UUID

@Stable
sealed class ChatItem(
    val label: String
) {
    data class DateLabel(
        val dateTime: Long,
    ) : ChatItem(label = "DATE_$dateTime")

    data class Message(
        val messageId: Long,
        val ownerId: String,
        val requestId: String,
        val messageType: MessageType,
        val isArtist: Boolean,
        val userNickname: String,
        val userPreferredNickname: String,
        val userAvatar: String,
        val userAvatarThumbnail: String,
        val stickerUrl: String,
        val createTime: Long,
        val contents: ImmutableList<MessageContent>,
        val sendStatus: SendStatus,
        val isTop: Boolean,
        val isBottom: Boolean,
        val isDeleted: Boolean,
        val cursor: Long
    ) : ChatItem(
        label = when {
            /**
             * Any negative id gets a fresh UUID each time the constructor runs, copy() included,
             * so that key is not stable.
             */
            messageId < 0  -> UUID.randomUUID().toString()
            else                 -> "MESSAGE_$messageId"
        }
    ) {
        // Text of the first text content, used to decide whether the message is long
        val preview: String = contents.filterIsInstance<MessageContent.TextContent>().firstOrNull()?.message ?: ""
        // A 501-character preview gives true, while 500 characters gives false.
        val isPreviewTruncated: Boolean = preview.length > 500
    }

    /**
     * As a singleton, this object computes its random label only once.
     */
    data object ReadUpHereLabel : ChatItem(label = UUID.randomUUID().toString())
}
