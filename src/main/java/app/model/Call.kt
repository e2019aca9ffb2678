/*
 * Holds one live or replay record as 25 immutable constructor fields, all exposed to Java as
 * public fields through @JvmField. A second layer of computed getters reads those fields back. The
 * status flags derive from liveStatus, streamType and callMediaType. The *Value getters return the
 * fields unchanged.
 */
package app.model

import app.model.LiveStatus as LiveStatus2
import model.VideoOrientation as LiveStatus3

/**
 * The generated equals, hashCode and copy use only the constructor fields, so the computed getters
 * below never affect equality.
 */
data class Call(
    @JvmField val liveId: Long, //라이브 아이디
    @JvmField val liveStatus: LiveStatus2,
    @JvmField val publishStatus: PublishStatus,
    @JvmField val videoOrientation: LiveStatus3,
    @JvmField val streamType: CallType,
    @JvmField val title: String, //라이브 제목
    @JvmField val viewCount: Long, //조회수
    @JvmField val likeCount: Long, //좋아요
    @JvmField val startAt: Long, // 라이브 시작시간
    @JvmField val endAt: Long, // 라이브 종료시간
    @JvmField val duration: Long, // 라이브 진행시간
    @JvmField val publishedAt: Long,
    @JvmField val openableTime: Long,
    @JvmField val joinedLiveStream: Boolean,
    @JvmField val playedVOD: Boolean,
    @JvmField val avatarThumbnail: String,
    @JvmField val avatar: String,
    @JvmField val artistUserId: String, // 아티스트 userId
    @JvmField val artistNickname: String, // 아티스트 닉네임
    @JvmField val artistPhotoUrl: String,
    @JvmField val livePhotoUrl: String,
    @JvmField val artistStickerUrl: String,
    @JvmField val lock: Boolean,
    @JvmField val callMediaType: CallMediaType,
    @JvmField val playtime: Long // 재생 시간
)  {
    /**
     * Only CallMediaType.AUDIO gives true; every other media type gives false.
     */
    val isAudio: Boolean get() = callMediaType == CallMediaType.AUDIO
    /**
     * isEnded and isLive pass straight to LiveStatus2's own methods, so the mapping of states to
     * these flags is decided there, not here.
     */
    val isEnded: Boolean get() = liveStatus.isEnded()
    val isLive: Boolean get() = liveStatus.isLive()
    /**
     * This flag is decided by streamType alone and ignores liveStatus, so it is not derived from
     * isEnded or isLive.
     */
    val isVod: Boolean get() = streamType == CallType.VOD
    val isLock: Boolean get() = lock
    val isPlayedVod: Boolean get() = playedVOD
    val isJoinedLiveStream: Boolean get() = joinedLiveStream

    /**
     * Each *Value getter reads its field again on every access, with no caching. Several duplicate
     * the flags above, for example isLockValue and isLock.
     */
    val liveIdValue: Long get() = liveId
    val endAtValue: Long get() = endAt
    val durationValue: Long get() = duration
    val publishedAtValue: Long get() = publishedAt
    val openableTimeValue: Long get() = openableTime
    val isJoinedLiveStreamValue: Boolean get() = joinedLiveStream
    val isPlayedVodValue: Boolean get() = playedVOD
    val avatarThumbnailValue: String get() = avatarThumbnail
    val avatarValue: String get() = avatar
    val artistUserIdValue: String get() = artistUserId
    val artistNicknameValue: String get() = artistNickname
    val liveStatusValue: LiveStatus2 get() =liveStatus
    val artistPhotoUrlValue: String get() =artistPhotoUrl
    val livePhotoUrlValue: String get() =livePhotoUrl
    val artistStickerUrlValue: String get() =artistStickerUrl
    val isLockValue: Boolean get() =lock
    val callMediaTypeValue: CallMediaType get() =callMediaType
    val playtimeValue: Long get() =playtime
    val publishStatusValue: PublishStatus get() =publishStatus
    val videoOrientationValue: LiveStatus3 get() =videoOrientation
    val streamTypeValue: CallType get() =streamType
    val titleValue: String get() =title
    val viewCountValue: Long get() =viewCount
    val likeCountValue: Long get() =likeCount
    val startAtValue: Long get() =startAt
}
