/*
 * Holds everything a player needs to describe one media stream: stream sets, text and audio
 * tracks, live flag, features, manifest, metadata and extra values. It implements
 * MediaStreamSource as an immutable data class, except that selectedTrack, selectedTrackGroupIndex
 * and manifestResource stay mutable. The interface-level copy forwards each argument to the
 * generated data-class copy by name, passing the interface's selectedTrackGroup in as
 * selectedTrack.
 */
package ui

import app.media.AudioTrack
import app.media.Dimension
import app.media.ManifestResource
import app.media.MediaMeta
import app.media.MediaResource
import app.media.MediaText
import audio.AdInfo2
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.K_2
import com.naver.prismplayer.r_2
import player.quality.getTrackType

data class DefaultMediaStreamSource @JvmOverloads constructor(
    override val streamSets: List<K_2>,
    override val multiTrackUrlTemplate: String? = null,
    override val textTracks: List<MediaText>? = null,
    override val audioNormalizeParam: AdInfo2? = null,
    override val isLive: Boolean = false,
    override val extra: Map<String, Any> = mutableMapOf(),
    override val startStream: MediaEntry? = null,
    override var selectedTrack: Map<Int, String> = startStream?.let { mapOf(it.j().getTrackType() to it.g()) }
            ?: mapOf(),
    override var selectedTrackGroupIndex: Int = -1,
    override val features: Set<r_2> = r_2.c.a(),
    override var manifestResource: ManifestResource? = null,
    override val meta: MediaMeta? = null,
    override val resource: MediaResource? = null,
    override val dimension: Dimension = Dimension(),
    override val descriptors: List<AudioTrack> = emptyList()
) : MediaStreamSource {

    // selectedTrackGroupIndex keeps its current value
    override fun copy(
        streamSets: List<K_2>,
        multiTrackUrlTemplate: String?,
        textTracks: List<MediaText>?,
        audioNormalizeParam: AdInfo2?,
        selectedTrackGroup: Map<Int, String>,
        startStream: MediaEntry?,
        meta: MediaMeta?,
        resource: MediaResource?,
        dimension: Dimension,
        manifestResource: ManifestResource?,
        isLive: Boolean,
        features: Set<r_2>,
        extra: Map<String, Any>,
        descriptors: List<AudioTrack>
    ): MediaStreamSource =
        copy(
            streamSets = streamSets,
            multiTrackUrlTemplate = multiTrackUrlTemplate,
            textTracks = textTracks,
            audioNormalizeParam = audioNormalizeParam,
            isLive = isLive,
            extra = extra,
            startStream = startStream,
            selectedTrack = selectedTrackGroup,
            features = features,
            manifestResource = manifestResource,
            meta = meta,
            resource = resource,
            dimension = dimension,
            descriptors = descriptors
        )
}
