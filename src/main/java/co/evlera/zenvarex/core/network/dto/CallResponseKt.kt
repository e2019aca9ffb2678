/*
 * Flattens a live call response into the domain call model. The liveId must be non-null or
 * IllegalArgumentException is thrown. Status, orientation, stream type and media type are resolved
 * by each enum's fromValue. The artist fields come from the nested artistUserInfo, so a null
 * artistUserInfo leaves all five of them empty.
 */
@file:JvmName("CallResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.CallMediaType
import app.model.CallType
import app.model.Call as LiveCall
import app.model.LiveStatus
import app.model.PublishStatus
import model.VideoOrientation as ScreenOrientation

fun CallResponse.toDomain(): LiveCall {
    // Missing timestamps become Long.MIN_VALUE rather than zero, so epoch millisecond 0 stays
    // distinct from "absent". Missing counts, duration and playtime become 0, and missing flags
    // become false.
    return LiveCall(
        liveId = requireNotNull(liveId).toLong(),
        liveStatus = LiveStatus.fromValue(liveStatus),
        publishStatus = PublishStatus.fromValue(publishStatus),
        videoOrientation = ScreenOrientation.fromValue(screenOrientation),
        streamType = CallType.fromValue(type),
        title = title ?: "",
        viewCount = viewCount ?: 0,
        likeCount = likeCount ?: 0,
        startAt = startAt?.time ?: Long.MIN_VALUE,
        endAt = endAt?.time ?: Long.MIN_VALUE,
        duration = duration ?: 0,
        publishedAt = publishedAt?.time ?: Long.MIN_VALUE,
        openableTime = openableTime?.time ?: Long.MIN_VALUE,
        joinedLiveStream = joinedLiveStream ?: false,
        playedVOD = playedVOD ?: false,
        avatarThumbnail = avatarThumbnail ?: "",
        avatar = avatar ?: "",
        artistUserId = artistUserInfo?.userId ?: "",
        artistNickname = artistUserInfo?.nickname ?: "",
        artistPhotoUrl = artistUserInfo?.photoUrl ?: "",
        livePhotoUrl = artistUserInfo?.livePhotoUrl ?: "",
        artistStickerUrl = artistUserInfo?.stickerUrl ?: "",
        lock = lock ?: false,
        callMediaType = CallMediaType.fromValue(mediaType),
        playtime = playtime ?: 0,
    )
}
