/*
 * Nullable payload for a live session's status, counts, call period and channel.
 */
package co.evlera.zenvarex.core.network.dto

data class LiveStatusInfoResponse(
  val liveId: Long?,
  val liveStatus: String?,
  val viewCount: Int?,
  val likeCount: Long?,
  val callPeriodMilliSecond: Long?,
  val channelId: String?,
)
