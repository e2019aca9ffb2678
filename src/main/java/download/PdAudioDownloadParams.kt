/*
 * Holds audio download settings without user or DRM fields and serializes only codecs, quality and
 * URL expiration time into a query string through QueryBuilder.
 */
package download

import androidx.annotation.IntRange
import app.util.QueryBuilder
import com.naver.prismplayer.api.audioplatform.AudioCloudParams

/**
 * The defaults mirror DrmAudioDownloadParams: 10 percent minimum storage, cover image on, 3600 for
 * urlExpirationTime.
 */
data class PdAudioDownloadParams(
    @IntRange(from = 0, to = 100)
    override val minStorageSpacePercentage: Int = 10,

    override val downloadCoverImage: Boolean = true,
    override val acceptCodecs: List<AudioCloudParams.Codec> = AudioCloudParams.DEFAULT_ACCEPT_CODECS,
    override val quality: AudioCloudParams.Quality = AudioCloudParams.DEFAULT_QUALITY,
    override val urlExpirationTime: Int = 3600

) : AudioDownloadParams {
    override fun toString(): String {
        return "PdAudioDownloadParams(minStorageSpacePercentage=$minStorageSpacePercentage, downloadCoverImage=$downloadCoverImage, acceptCodecs=$acceptCodecs, quality=$quality, urlExpirationTime=$urlExpirationTime)"
    }

    override fun toQueryString(): String = QueryBuilder().apply {
        // With an empty list, no acceptCodecs key is sent. Otherwise the codecs are comma-joined
        // into one value.
        if (acceptCodecs.isNotEmpty()) {
            appendRaw("acceptCodecs", acceptCodecs.joinToString(","))
        }
        appendRaw("quality", quality)
        appendRaw("urlExpirationTime", urlExpirationTime)
    }.toString()
}
