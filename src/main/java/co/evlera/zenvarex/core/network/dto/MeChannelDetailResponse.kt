/*
 * Network payload for a user's channel membership: nicknames, font size, push flag, join and
 * update dates, and active and hide flags.
 */
package co.evlera.zenvarex.core.network.dto

data class MeChannelDetailResponse(
  val channelId: String?,
  val userId: String?,
  val userType: String?,
  val nickname: String?,
  val preferredChannelName: String?,
  val preferredNickname: String?,
  val fontSize: Int?,
  val enablePushNotification: Boolean?,
  val joinAt: java.util.Date?,
  val updatedAt: java.util.Date?,
  val active: Boolean?,
  val hide: Boolean?,
)
