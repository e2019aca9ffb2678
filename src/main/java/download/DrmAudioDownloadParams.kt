/*
 * Holds audio download settings plus a user id, DRM type and optional DRM expiration timestamp,
 * and turns the request fields into a query string through QueryBuilder. The storage threshold and
 * cover-image flag are never written into that query.
 */
package download

import androidx.annotation.IntRange
import app.media.DrmType
import app.util.QueryBuilder
import com.naver.prismplayer.api.audioplatform.AudioCloudParams

/**
 * minStorageSpacePercentage is annotated to stay within 0..100 and defaults to 10; userId and
 * drmType have no defaults, so every caller must supply them.
 */
data class DrmAudioDownloadParams(
    @IntRange(from = 0, to = 100)
    override val minStorageSpacePercentage: Int = 10,

    override val downloadCoverImage: Boolean = true,
    override val acceptCodecs: List<AudioCloudParams.Codec> = AudioCloudParams.DEFAULT_ACCEPT_CODECS,
    override val quality: AudioCloudParams.Quality = AudioCloudParams.DEFAULT_QUALITY,
    override val urlExpirationTime: Int = 3600,

    val userId: String,
    val drmType: DrmType,
    val drmExpirationTimestamp: Long? = null

) : AudioDownloadParams {
    override fun toString(): String {
        return "DrmAudioDownloadParams(minStorageSpacePercentage=$minStorageSpacePercentage, downloadCoverImage=$downloadCoverImage, acceptCodecs=$acceptCodecs, quality=$quality, urlExpirationTime=$urlExpirationTime, userId=$userId, drmType=$drmType, drmExpirationTimestamp=$drmExpirationTimestamp)"
    }

    /**
     * Keys are appended in a fixed order: acceptCodecs, quality, urlExpirationTime, userId,
     * drmType, then the timestamp.
     */
    override fun toQueryString(): String = QueryBuilder().apply {
        // An empty codec list adds no acceptCodecs key at all. Two codecs become a single
        // comma-joined value.
        if (acceptCodecs.isNotEmpty()) {
            appendRaw("acceptCodecs", acceptCodecs.joinToString(","))
        }
        appendRaw("quality", quality)
        appendRaw("urlExpirationTime", urlExpirationTime)
        appendRaw("userId", userId)
        appendRaw("drmType", drmType)
        // The timestamp is null by default and goes through putIfNotNull, unlike the fields above.
        putIfNotNull("drmExpirationTimestamp", drmExpirationTimestamp)
    }.toString()
}
