/*
 * Holds one podcast episode as immutable constructor fields, each mirrored by a getter that
 * returns the field as is. The two Date fields are mutable java.util.Date objects, and the getters
 * hand out the same instances.
 */
package app.model

import java.util.Date

/**
 * Equality covers all fields, including the tags list and both Date objects compared by equals.
 */
data class PodcastEpisode(
    @JvmField val id: Long,
    @JvmField val seriesId: Long,
    @JvmField val seriesName: String,
    @JvmField val name: String,
    @JvmField val photoUrl: String,
    @JvmField val infraVideoId: String,
    @JvmField val duration: Long,
    @JvmField val status: String,
    @JvmField val tags: List<PodcastTag>,
    @JvmField val liked: Boolean, // 좋아요 여부
    @JvmField val publishedAt: Date, // 게시일
    @JvmField val createdAt: Date, // 생성일
    @JvmField val playTime: Long,
    @JvmField val isNew: Boolean
) {

    val idValue: Long get() = id
    val isLikedValue: Boolean get() = liked
    /**
     * This returns the stored Date itself, so mutating the returned object changes this episode's
     * publishedAt, equals and hashCode.
     */
    val publishedAtValue: Date get() = publishedAt
    val createdAtValue: Date get() = createdAt
    val playTimeValue: Long get() = playTime
    val isNewValue: Boolean get() = isNew

    val seriesIdValue: Long get() = seriesId
    val seriesNameValue: String get() = seriesName
    val nameValue: String get() = name
    val photoUrlValue: String get() = photoUrl
    val infraVideoIdValue: String get() = infraVideoId
    val durationValue: Long get() = duration
    val statusValue: String get() = status
    /**
     * tagList returns the same list reference as tags under a different name.
     */
    val tagList: List<PodcastTag> get() =tags

}
