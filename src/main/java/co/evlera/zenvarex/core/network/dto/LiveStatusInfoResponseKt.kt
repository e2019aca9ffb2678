/*
 * Converts the live status payload to LiveStatusInfo. liveId is required through requireNotNull;
 * other nulls become zero, or empty for channelId.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.LiveStatus
import app.model.LiveStatusInfo

fun LiveStatusInfoResponse.toDomain() = LiveStatusInfo(
    liveId = requireNotNull(liveId).toLong(),
    liveStatus = LiveStatus.from(liveStatus),
    viewCount = viewCount ?: 0,
    likeCount = likeCount ?: 0L,
    callPeriodMilliSecond = callPeriodMilliSecond ?: 0L,
    channelId = channelId ?: ""
)
