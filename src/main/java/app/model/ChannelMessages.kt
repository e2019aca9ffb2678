/*
 * Bundles a list of channel messages with polling seconds, deleted message ids, a read date and
 * nullable before and next values.
 */
package app.model

data class ChannelMessages(
    val data: List<ChatMessage2>,
    val pollingSec: Int,
    val currentDeletedMessageIds: List<Long>,
    val artistLastReadDate: Long,
    val before: String?,
    val next: String?

)
