/*
 * Builds playable stream sources from a Media description and chooses the starting group, entry
 * and tracks. buildStreams builds one source for a Media with at most one child; with more
 * children it builds one per child and concatenates them. buildStreamSet picks a stream group and
 * derives a target resolution and audio bitrate from the caller's track ids. It then asks
 * selectTrack for the starting entry. The resulting track map uses key 0 for video and 1 for audio
 * and is handed to the source along with the Media's other fields.
 */
package ui

import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.StreamProtocol
import kotlin.math.abs
import player.quality.AudioTrack
import player.quality.VideoTrack
import app.util.MediaFormatUtils

/**
 * 재생할 [MediaEntry] 를 선택함
 *
 * @param list 대상 스트림 목록
 * @param resolution 선택하고자 하는 해상도
 * @param bitrate 선택하고자 하는 비트레이트
 * @param default 기본(default) 트랙을 우선 선택할 지 유무 (false 이면 해상도/비트레이트로 선택)
 * @return [MediaEntry] 대상 스트림
 */
internal fun selectTrack(
    list: List<MediaEntry>,
    resolution: Int,
    bitrate: Int = 128000,
    default: Boolean = true,
): MediaEntry {
    // When default is true, the first entry flagged default wins outright; otherwise resolution
    // and bitrate decide.
    if (default) {
        list.firstOrNull { entry -> entry.format.isDefault }?.let { return it }
    }
    return list.pickClosestTrack(resolution, bitrate)
}

/**
 * 재생 불가능한 항목이 있으면 해상도 기준으로, 아니면 비트레이트가 가장 가까운 MediaEntry를 선택함
 */
internal fun List<MediaEntry>.pickClosestTrack(resolution: Int, bitrate: Int): MediaEntry {
    for (media in this) {
        // A single unplayable entry anywhere in the list switches the whole choice to
        // resolution-based selection.
        if (!media.isPlayable) {
            return ResolutionSelector.selectByResolution(
                this,
                resolution,
                ResolutionSelector.Strategy.DEFAULT_HIGH,
                resolution
            )
        }
    }
    // Picks the smallest bitrate gap, and ties keep the earlier entry: a target of 128000 against
    // 96000 and 192000 gives gaps of 32000 and 64000, so 96000 wins. first() is reached only on an
    // empty list, where it throws NoSuchElementException.
    return minByOrNull {
        abs(it.format.bitrate - bitrate)
    } ?: first()
}

@Throws(IllegalArgumentException::class, IllegalStateException::class)
fun buildStreams(
    media: Media,
    selectedTracks: Map<Int, String> = emptyMap(),
    playbackParams: PlaybackParams? = null
): MediaItem {
    val children = media.children
    // Only two or more children produce a concatenation, and each child is built with the same
    // tracks and params.
    return if (children.isNullOrEmpty() || children.size <= 1) {
        buildStreamSet(media, selectedTracks, playbackParams)
    } else {
        val sources = children.map { buildStreamSet(it, selectedTracks, playbackParams) }
        ConcatenatedSource(sources)
    }
}

/**
 * [Media]를 조합해 [DefaultMediaStreamSource]를 생성함
 */
@Throws(IllegalArgumentException::class, IllegalStateException::class)
fun buildStreamSet(
    media: Media,
    selectedTracks: Map<Int, String> = emptyMap(),
    playbackParams: PlaybackParams? = null,
    noMpd: Boolean = PlayerFlags.isLazyDisabled
): DefaultMediaStreamSource {
    val streams = media.groups
    if (streams.isEmpty()) {
        throw IllegalArgumentException("streamSets are empty")
    }

    var defaultResolution = playbackParams?.defaultResolution ?: PlaybackParams.DEFAULT.defaultResolution
    // Starting from the default-flagged entry is allowed only when the params request it and noMpd
    // is false.
    val isStartAdaptiveStreamCopy = (playbackParams?.isStartAdaptiveStreamCopy ?: PlaybackParams.DEFAULT.isStartAdaptiveStreamCopy) && !noMpd

    // 키 0: 비디오 트랙, 키 1: 오디오 트랙
    val preferredVideoTrackId = selectedTracks.getOrElse(0) { selectedTracks.getOrElse(1) { null } }

    // 선택된 트랙이 속한 StreamSet, 없으면 HLS/DASH StreamSet, 그 다음 비어있지 않은 StreamSet 순으로 선택
    val streamSet = streams.getOrNull(
        preferredVideoTrackId?.let { MediaFormatUtils.findTrackWithGroupIndex(streams, it) }?.second ?: -1
    )?.takeIf { it.streams.isNotEmpty() }
        ?: streams.find { streamSet -> streamSet.protocol == StreamProtocol.HLS || streamSet.protocol == StreamProtocol.DASH }?.takeIf { it.streams.isNotEmpty() }
        ?: streams.find { streamSet -> streamSet.streams.isNotEmpty() }
        ?: throw IllegalStateException("MediaStreams are empty")
    // The index is looked up by id, so it matches whichever fallback produced streamSet.
    val streamGroupIndex = streams.indexOfFirst { it.id == streamSet.id }

    val videoTrackId = selectedTracks[0]
    if (videoTrackId != null) {
        // A selected video track overrides the target only if it is found as a VideoTrack with a
        // positive resolution.
        defaultResolution = (MediaFormatUtils
            .findTrack(streams) { it.id == videoTrackId }?.format as? VideoTrack)?.resolution?.takeIf { it != 0 && it >= 0 }
            ?: defaultResolution
    }

    val preferredAudioTrackId = selectedTracks[1]
    // Falls back to 128000 when no audio id is given or no track has that id.
    val defaultBitrate = preferredAudioTrackId?.run { MediaFormatUtils.findTrack(streams) { it.id == preferredAudioTrackId }?.format?.bitrate }
        ?: 128000

    val selectedStream = selectTrack(
        list = streamSet.streams,
        resolution = defaultResolution,
        bitrate = defaultBitrate,
        default = isStartAdaptiveStreamCopy
    )
    // This copy shadows the parameter and accepts null values, so later writes never reach the
    // caller's map.
    val selectedTracks = selectedTracks.toMutableMap<Int, String?>()

    if (media.isLocal) {
        selectedTracks.put(2, null)
        selectedTracks.put(3, null)
    }

    // Runs only when neither key 0 nor key 1 was given, because preferredVideoTrackId falls back
    // to the audio id.
    if (preferredVideoTrackId == null) {
        when (val format = selectedStream.format) {
            is VideoTrack -> {
                // Video Preference 추가
                selectedTracks[0] = format.id
                // 음성 채널 결정
                val audios = streamSet.streams.mapNotNull { entry ->
                    (entry.format as? AudioTrack)
                }
                if (audios.isNotEmpty()) {
                    // A default audio track wins; otherwise the nearest to 128000 wins, so 96000
                    // and 160000 tie at a gap of 32000 and the first listed is kept.
                    val audioTrackId = audios.find { it.isDefault }?.id ?: audios.minByOrNull { audioTrack ->
                        abs(audioTrack.bitrate - 128000)
                    }?.id
                    selectedTracks[1] = audioTrackId
                }
            }
            is AudioTrack -> {
                // 음성을 선호하여 비디오 선호가 없는 경우
                selectedTracks[1] = selectedStream.id
            }
        }
    }

    // Local media gets null for the stream id, manifest and media id. Ad info is passed only when
    // AUDIO_PROCESSOR is among the load options.
    return DefaultMediaStreamSource(
        media.groups,
        streamId = if (media.isLocal) null else media.multiTrackSet?.template,
        textTracks = media.textTracks,
        adIndex = if (LoadOption.AUDIO_PROCESSOR in media.loadOptions) media.adInfo else null,
        isOpenOverall = media.isLive,
        defaultStream = selectedStream,
        selectedTracks = selectedTracks,
        groupIndex = streamGroupIndex,
        loadOptions = media.loadOptions.run {
            // The provider name is compared ignoring case, so any spelling of NAVER keeps SKIP.
            if (media.provider.equals("NAVER", true) == false) {
                // NAVER 제공자가 아니면 [LoadOption.SKIP] 을 제외함
                filter { it != LoadOption.SKIP }.toSet()
            } else {
                this
            }
        },
        manifestResource = if (media.isLocal) null else media.manifestResource,
        mediaId = if (media.isLocal) null else media.meta,
        domain = media.resource,
        resolutionSelector = media.dimension,
        extraList = if (media.isLocal) emptyList() else media.extraList
    ).apply {
        // Only non-live, non-local media gets a tag, and only local media auto-plays.
        tag = if (!media.isLive && !media.isLocal) media.meta.tag else null
        autoPlay = media.isLocal
        if (media.headers.isNotEmpty()) {
            extras.putAll(media.headers)
        }
    }
}
