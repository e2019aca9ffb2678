/*
 * Bundles a live's status, view and like counts, call period in milliseconds and channel id.
 */
package app.model

import app.model.LiveStatus as LiveStatus2

data class LiveStatusInfo(
    val liveId : Long,
    val liveStatus : LiveStatus2,
    val viewCount : Int,
    val likeCount : Long,
    val callPeriodMilliSecond : Long,
    val channelId : String
)
