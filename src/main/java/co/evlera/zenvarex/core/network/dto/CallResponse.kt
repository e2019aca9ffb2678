/*
 * Carries the fields of one entry keyed by liveId, each one nullable, with the artist's details
 * nested as an ArtistUserInfoResponse.
 */
package co.evlera.zenvarex.core.network.dto

import java.util.Date

/**
 * As a data class, it derives equals, hashCode and copy from all twenty-two constructor
 * properties.
 */
data class CallResponse(
    val liveId: Long?,
    val type: String?,
    val liveStatus: String?,
    val publishStatus: String?,
    val title: String?,
    val viewCount: Long?,
    val likeCount: Long?,
    val screenOrientation: String?,
    val startAt: Date?,
    val endAt: Date?,
    val duration: Long?,
    val publishedAt: Date?,
    val openableTime: Date?,
    val watch: Boolean?,
    val joinedLiveStream: Boolean?,
    val lock: Boolean?,
    val playedVOD: Boolean?,
    val avatarThumbnail: String?,
    val avatar: String?,
    val artistUserInfo: ArtistUserInfoResponse?,
    val mediaType: String?,
    val playtime: Long?
)
