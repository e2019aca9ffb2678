/*
 * Wraps one MediaItem so that an ordered list of items can travel as a single item. Every property
 * read, setter and method call is forwarded to baseSource, so writes made through the wrapper land
 * on that base item. The concatenatedSources list is only stored and exposed here, and nothing in
 * this class iterates it.
 */
package ui

import android.net.Uri
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.K_2
import com.naver.prismplayer.r_2
import app.media.AudioTrack
import app.media.Dimension
import app.media.ManifestResource
import app.media.MediaMeta
import app.media.MediaResource
import app.media.MediaText
import playback.AdInfo2

// Holds a list of concatenated sources and delegates every MediaItem member to baseSource.
class ConcatenatedSource constructor(
    private val baseSource: MediaItem,
    val concatenatedSources: List<MediaItem> = emptyList()
): MediaItem {

    /**
     * Takes the first element as the base and keeps the whole list, so [a, b] gives base a and
     * concatenatedSources [a, b]; an empty list throws IndexOutOfBoundsException before
     * delegation.
     */
    constructor(concatenatedSources: List<MediaItem>) : this(concatenatedSources[0], concatenatedSources)

    override var tag: String?
        get() = baseSource.tag
        set(value) {
            // Writing tag changes the base item's tag, so it is visible to anyone holding
            // baseSource directly.
            baseSource.tag = value
        }

    override val extras: Map<String, Any>
        get() = baseSource.extras

    override var drmConfig: ManifestResource?
        get() = baseSource.drmConfig
        set(value) {baseSource.drmConfig = value}

    override val thumbnailSource: MediaResource?
        get() = baseSource.thumbnailSource

    override val trackSource: MediaEntry?
        get() = baseSource.trackSource

    override val streamType: MediaMeta?
        get() = baseSource.streamType

    /**
     * The wrapper keeps no stream list of its own and returns whatever baseSource.sources yields.
     */
    override val sources: MutableList<K_2>
        get() = baseSource.sources

    override var headers: MutableMap<Int, String>
        get() = baseSource.headers
        set(value) {baseSource.headers = value}

    override val uri: Uri?
        get() = baseSource.uri

    /**
     * Only the base item receives the position; the other concatenated sources are not touched.
     */
    override fun setPosition(position: Long) {
        baseSource.setPosition(position)
    }

    override val priority: Int
        get() = baseSource.priority

    override fun setPriority(priority: Int) {
        baseSource.setPriority(priority)
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        baseSource.setAutoPlay(autoPlay)
    }

    override val playbackInfo: Dimension
        get() = baseSource.playbackInfo

    override val title: String?
        get() = baseSource.title

    override val textTracks: List<MediaText>?
        get() = baseSource.textTracks

    override val adInfo: AdInfo2?
        get() = baseSource.adInfo

    override val isAd: Boolean
        get() = baseSource.isAd

    override val isPrepared: Boolean
        get() = baseSource.isPrepared

    override val audioTracks: MutableList<AudioTrack>
        get() = baseSource.audioTracks

    /**
     * Reports the base item's duration alone, not a total across concatenatedSources.
     */
    override val duration: Long
        get() = baseSource.duration

    override val capabilities: Set<r_2>
        get() = baseSource.capabilities

    /**
     * The result is built only from baseSource, so it does not carry this wrapper's
     * concatenatedSources.
     */
    override fun copy(
        streamSets: MutableList<K_2>,
        title: String?,
        textTracks: MutableList<MediaText>?,
        adInfo: AdInfo2?,
        selectedTrackGroup: MutableMap<Int, String>,
        trackSource: MediaEntry?,
        streamType: MediaMeta?,
        thumbnailSource: MediaResource?,
        dimension: Dimension,
        drmConfig: ManifestResource?,
        isAd: Boolean,
        features: Set<r_2>,
        extra: MutableMap<String, Any>,
        descriptors: List<AudioTrack>
    ): MediaItem = baseSource.copy(streamSets, title, textTracks, adInfo, selectedTrackGroup, trackSource, streamType, thumbnailSource, dimension, drmConfig, isAd, features, extra, descriptors)
}
