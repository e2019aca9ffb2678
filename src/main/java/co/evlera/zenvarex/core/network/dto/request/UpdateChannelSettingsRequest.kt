/*
 * Carries one channel's nickname, channel name, push toggle and font size together.
 */
package co.evlera.zenvarex.core.network.dto.request

data class UpdateChannelSettingsRequest(
    val channelId: String,
    val preferredNickname: String,
    val preferredChannelName: String,
    val enablePushNotification: Boolean,
    val fontSize: Int
)
