/*
 * Groups a chat room's display settings and channel identity into one value.
 */
package app.chat.model

data class RoomConfig(
    val textSize: Int,
    val preferredChannelName: String,
    val preferredNickname: String,
    val channelName: String,
    val channelPhotoUrl: String,
    val joinDate: Long
)
