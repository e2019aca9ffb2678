/*
 * Declares the contract for a playable media item: its sources, tracks, headers, DRM and ad data.
 * cacheKey, startPosition and isAdFlag have no fields of their own. They read and write the shared
 * extras map under ExtraKeys constants, and uri is derived from thumbnailSource, so all of these
 * follow whatever extras and thumbnailSource an implementation supplies.
 */
package ui

import ad.AdInfo2
import android.net.Uri
import app.media.AudioTrack
import app.media.Dimension
import app.media.ManifestResource
import app.media.MediaMeta
import app.media.MediaResource
import app.media.MediaText
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.MediaGroup

interface MediaItem {

    object ExtraKeys {
        const val KEY_PLAYER_CACHE = "extra_player_cache_key"
        const val KEY_START_POSITION = "extra_start_position_key"
        const val KEY_START_OFFSET = "extra_start_offset_key"
        const val KEY_AD = "extra_ad"
    }

    val sources: List<MediaGroup>

    val tag: String?

    var cacheKey: String?
        get() = extras[ExtraKeys.KEY_PLAYER_CACHE] as? String
        set(value) {
            // Assigning null stores a null value under the key rather than removing it; the getter
            // still reads it as null.
            extras[ExtraKeys.KEY_PLAYER_CACHE] = value
        }

    val textTracks: List<MediaText>?

    val uri: Uri?
        get() = thumbnailSource?.uri

    val headers: Map<Int, String>

    fun setHeaders(headers: Map<Int, String>)

    /**
     * A missing key, or a value that is not a Long, reads as 0; an Int 5 stored directly fails the
     * as? Long cast and yields 0.
     */
    var startPosition: Long
        get() = extras[ExtraKeys.KEY_START_POSITION] as? Long
            ?: 0L
        set(value) {
            extras[ExtraKeys.KEY_START_POSITION] = value
        }

    /**
     * Only a stored Boolean true counts; a missing key or a null value reads as false. This is
     * kept apart from isAd.
     */
    var isAdFlag: Boolean
        get() = extras[ExtraKeys.KEY_AD] == true
        set(value) {
            extras[ExtraKeys.KEY_AD] = value
        }

    fun setPriority(priority: Int)

    val trackSource: MediaEntry?

    val streamType: MediaMeta?

    val thumbnailSource: MediaResource?

    val playbackInfo: Dimension

    val drmConfig: ManifestResource?

    fun setDrmConfig(drmConfig: ManifestResource?)

    val isAd: Boolean

    val retryCount: Int

    val adInfo: AdInfo2?

    val capabilities: Set<LoadOption>
        get() = LoadOption.defaults()

    val extras: MutableMap<String, Any?>

    val audioTracks: List<AudioTrack>

    /**
     * Every parameter defaults to this item's current value, so callers name only the fields they
     * change.
     */
    fun copyWith(
        sources: List<MediaGroup> = this.sources,
        tag: String? = this.tag,
        textTracks: List<MediaText>? = this.textTracks,
        adInfo: AdInfo2? = this.adInfo,
        headers: Map<Int, String> = this.headers,
        trackSource: MediaEntry? = this.trackSource,
        streamType: MediaMeta? = this.streamType,
        thumbnailSource: MediaResource? = this.thumbnailSource,
        playbackInfo: Dimension = this.playbackInfo,
        drmConfig: ManifestResource? = this.drmConfig,
        isAd: Boolean = this.isAd,
        capabilities: Set<LoadOption> = this.capabilities,
        extras: MutableMap<String, Any?> = this.extras,
        audioTracks: List<AudioTrack> = this.audioTracks
    ): MediaItem

    interface Provider {
        fun get2(): MediaItem
    }
}
