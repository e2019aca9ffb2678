/*
 * Holds one user's membership and display settings for one channel, along with join and update
 * times and the active and hide flags.
 */
package app.model

import java.util.Date

data class MeChannelDetail(
    val channelId: String,
    val userId: String,
    val userType: UserType,
    val nickname: String,
    val preferredChannelName: String,
    val preferredNickname: String,
    val fontSize: FontSize,
    val enablePushNotification: Boolean,
    val joinAt: Date,
    val updatedAt: Date,
    val active: Boolean,
    val hide: Boolean
)
