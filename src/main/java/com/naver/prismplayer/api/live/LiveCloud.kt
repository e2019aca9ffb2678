/*
 * Turns a live play-info response into a player Media: stream groups, multi-view track set,
 * metadata, API endpoints, thumbnails and content protection. mediaOf is the entry point and calls
 * the private builders in turn. mediaStreamSetsOf walks each media entry and calls
 * mediaStreamSetOf, which builds up to one video group and one audio group. Each group's entries
 * carry protections from contentProtectionsOf, and for the SMP algorithm these contain a JSON
 * token made by generateSmpToken. One epoch-seconds timestamp is taken per call of
 * mediaStreamSetsOf and passed down, so every token built in that pass shares the same start time.
 */
package com.naver.prismplayer.api.live

import android.app.Application
import android.net.Uri
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.ApiConfig.ApiStage
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.StreamProtocol
import com.naver.prismplayer.api.LivePlaybackUri
import com.naver.prismplayer.api.playinfo.adSystemOf
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.nativesupport.NativeSupport
import crypto.JsonUtils
import app.logging.nelo2.Logger
import app.media.CmcdDescriptor
import app.media.ContentProtection
import app.media.Dimension
import app.media.DolbyVisionMode
import app.media.DrmType
import app.media.MediaAdRequest
import media.MediaDescriptor
import app.media.MediaMeta
import app.media.MediaResource
import app.media.MediaThumbnail
import app.media.MultiTrack
import app.media.MultiTrackLayout
import app.media.MultiTrackSet
import app.media.MultiViewFrame
import app.media.ProjectionType
import media.SpriteThumbnail
import quality.AudioTrack
import player.quality.VideoTrack
import quality.roundResolution
import ui.Player2
import ui.PlayerException.Companion.toPlayerException
import app.util.DateUtils2
import util.appendQuery
import util.audioLabel
import util.buildUri
import util.firstMatching
import util.forEachTrackWithNeighbors
import util.lowerCase
import util.streamSetId
import util.streamSetIdOf
import util.toDolbyVisionProfileOrNull
import util.toUri
import util.upperCase
import java.util.Hashtable
import java.util.concurrent.TimeUnit

/**
 * Uses the numeric stream sequence as the content id, in text form.
 */
fun Live.Meta.getContentId(): String {
    return streamSeq.toString()
}

/**
 * Takes the smaller of the two sides, so both landscape and portrait tracks map to their short
 * edge: a 1920x1080 track passes 1080 to roundResolution. A missing side counts as 0, which makes
 * the minimum 0.
 */
fun Live.Track.getResolution(): Int {
    return roundResolution(minOf(videoWidth ?: 0L, videoHeight ?: 0L).toInt())
}

fun mediaOf(
    playInfo: Live.PlayInfo,
    liveId: String? = playInfo.meta.liveId,
    apiStage: ApiStage = ApiStage.RELEASE,
    features: Set<LoadOption> = LoadOption.defaultSet()
): Media {
    // Keeps the multi-track set only when hasMultiTracks holds for it, so a set without real
    // tracks behaves like plain playback.
    val multiTrackSet = playInfo.multiTrackSetOf()?.takeIf { it.hasMultiTracks() }
    // multiTrackSetOf marks only its first track as default, so this is the first track's layout.
    val initialMultiTrackLayout = multiTrackSet?.tracks?.firstOrNull { it.default }?.multiTrackLayout
    val projection = when {
        initialMultiTrackLayout != null -> ProjectionType.PROJECTION_MULTIVIEW
        else -> ProjectionType.PROJECTION_PLAIN
    }
    val startup = Dimension(
        projection = projection
    )
    val mediaMeta = playInfo.mediaMetaOf(liveId)
    val started = mediaMeta.status == LiveStatus.STARTED
    // An empty group list fails only for a STARTED live. For any other status, or an unknown one,
    // it is allowed through and only logged below.
    val mediaStreamSet = playInfo.mediaStreamSetsOf(multiTrackSet)
        .takeUnless { it.isEmpty() && started }
        ?: throw IllegalArgumentException("LivePlayInfo.media is null")
            .toPlayerException()
    if (mediaStreamSet.isEmpty()) {
        Logger.w("com.naver.live", "mediaStreamSet is empty. meta = $mediaMeta")
    }

    return Media(
        mediaGroups = mediaStreamSet,
        multiTrackSet = multiTrackSet,
        features = features,
        startup = if (mediaStreamSet.firstMatching {
                (it.format as? VideoTrack)?.hdrType == DolbyVisionMode.DOLBY_VISION
            } != null
        ) {
            startup.copy(dolbyVisionMode = DolbyVisionMode.DOLBY_VISION)
        } else {
            startup
        },
        extras = mutableMapOf<String, String>().apply {
            // Marks rewindable lives in extras, and notRewind below is the inverse of the same
            // flag.
            if (playInfo.meta.liveRewind) {
                put("prism.media.key_extras_live_media_type", "LIVE_REWIND")
            }
        },
        // no positive duration: time unset
        durationMs = playInfo.meta.duration?.takeIf { it > 0.0 }?.times(1000)?.toLong()
            ?: -9223372036854775807L,
        metaMedia = mediaMeta,
        notRewind = !playInfo.meta.liveRewind,
        ad = playInfo.mediaAdRequestOf(),
        api = playInfo.mediaApiOf(apiStage, liveId),
        resource = playInfo.mediaResourceOf(),
        descriptors = playInfo.descriptorsOf()
    )
}

/**
 * Adds a CMCD descriptor only when the meta enables it, so the list is empty otherwise.
 */
private fun Live.PlayInfo.descriptorsOf(): List<MediaDescriptor> {
    return mutableListOf<MediaDescriptor>().apply {
        if (meta.cmcdEnabled) {
            add(CmcdDescriptor(true))
        }
    }
}

/**
 * Needs both the advertise block and its URL. Without either, no ad request is made.
 */
private fun Live.PlayInfo.mediaAdRequestOf(): MediaAdRequest? {
    val info = serviceMeta?.advertise ?: return null
    val url = info.url ?: return null
    return MediaAdRequest(
        adSystem = info.info.adSystemOf(),
        adTagUrl = url
    )
}

/**
 * Builds the endpoints for this media. The watching URI is used verbatim from the response, while
 * polling-status is composed from the stage's base URI and the live id. Both reuse the stage's API
 * key.
 */
private fun Live.PlayInfo.mediaApiOf(apiStage: ApiStage, liveId: String?): ApiConfig {
    val baseUri = LivePlaybackUri.uriOf(apiStage)
    val watchingUri = api?.firstOrNull { it.name == "watching" }
        ?.path?.toUri()
        ?.let { ApiConfig.ApiInfo(baseUri = it, apiKey = baseUri.apiKey) }
    // An empty or null live id means no polling-status endpoint.
    val pollingStatusUri = liveId?.takeIf { it.isNotEmpty() }
        ?.let { baseUri.baseUri.buildUri { appendEncodedPath("livecloud/lives/v2/$it/polling-status") } }
        ?.let { ApiConfig.ApiInfo(baseUri = it, apiKey = baseUri.apiKey) }
    // The p2p config is only looked up when the meta enables p2p and the path is non-empty. It
    // carries no API key.
    val p2pConfigUri =
        if (meta.p2p) api?.firstOrNull { it.name == "p2p-config" }
            ?.takeIf { !it.path.isNullOrEmpty() }
            ?.let { ApiConfig.ApiInfo(baseUri = it.path!!.toUri()) } else null
    // A qoeConfig entry with no path still produces an ApiInfo with an empty URI. The stream
    // sequence is sent as a URL parameter.
    val qoeConfigInfo = api?.firstOrNull { it.name == "qoeConfig" }?.let {
        ApiConfig.ApiInfo(
            baseUri = it.path?.toUri() ?: Uri.EMPTY,
            urlParams = mapOf(
                "streamSeq" to meta.streamSeq.toString()
            )
        )
    }
    return ApiConfig(
        info = watchingUri,
        status = null,
        playInfo = pollingStatusUri,
        p2pConfig = p2pConfigUri,
        qoeConfig = qoeConfigInfo,
        apiStage = apiStage,
    )
}

/**
 * The content id falls back to the live id when no video id is present. The service id is a fixed
 * string.
 */
private fun Live.PlayInfo.mediaMetaOf(liveId: String?): MediaMeta {
    return MediaMeta(
        mediaId = liveId,
        streamSeq = meta.getContentId(),
        contentId = meta.videoId ?: liveId,
        serviceId = "com.naver.live",
        category = serviceMeta?.subject,
        uniqueViewId = (live?.open ?: live?.start)?.let { timestamp ->
            DateUtils2.toEpochMillis(timestamp)
        } ?: 0L,
        status = live?.status?.let { liveStatusOf(it) },
        allowTimeMachine = live?.timeMachine ?: false,
        startTime = 0L
    )
}

/**
 * Builds preview, sprite seek thumbnails and capture thumbnails. For multi-view lives the capture
 * thumbnails are repeated once per media.
 */
private fun Live.PlayInfo.mediaResourceOf(): MediaResource {
    // Maps multi-view track id to media id, and only for media that have both. Without a multiview
    // block the map is empty.
    val mediaIdMap = multiview?.let {
        mutableMapOf<String, String>().apply {
            media.orEmpty().forEach { media ->
                val trackId = multiViewTrackIdOf(media)
                if (trackId != null && media.mediaId != null) {
                    put(trackId, media.mediaId)
                }
            }
        }
    } ?: emptyMap()

    // For a 10x10 sprite sheet the thumbnail count is 100.
    val unifyThumbnail = thumbnail?.spriteSeekingThumbnail?.let { spriteThumbnail ->
        SpriteThumbnail(
            if (spriteThumbnail.urlTemplate.isEmpty()) {
                emptyArray<Uri>()
            } else {
                arrayOf(Uri.parse(spriteThumbnail.urlTemplate))
            },
            spriteThumbnail.spriteFormat.thumbnailWidth,
            spriteThumbnail.spriteFormat.thumbnailHeight,
            spriteThumbnail.spriteFormat.rowCount * spriteThumbnail.spriteFormat.columnCount,
            spriteThumbnail.spriteFormat.rowCount,
            spriteThumbnail.spriteFormat.columnCount,
            if (spriteThumbnail.spriteFormat.intervalType.lowerCase() == "second") {
                // An interval given in seconds is converted to ms, so 5 becomes 5000. Any other
                // interval type is passed through unchanged.
                TimeUnit.SECONDS.toMillis(spriteThumbnail.spriteFormat.interval.toLong()).toInt()
            } else {
                spriteThumbnail.spriteFormat.interval
            },
            TimeUnit.SECONDS.toMillis(spriteThumbnail.processingSeconds.toLong()).toInt()
        )
    }
    val coverUri = serviceMeta?.coverImgUrl?.toUri()
    // Fills the {type} placeholder once per type. A type that isn't numeric gets -1.
    val captureThumbnail = thumbnail?.snapshotThumbnailTemplate?.let { template ->
        thumbnail!!.types
            .map { type ->
                MediaThumbnail(
                    thumbnail = template.replace("{type}", type).toUri(),
                    type = type.toIntOrNull() ?: -1
                )
            }
    }.orEmpty()
        .let { thumbnails ->
            if (mediaIdMap.isEmpty()) {
                thumbnails
            } else {
                // Crosses every thumbnail with every media. Three types and two media give six
                // thumbnails, each with a mediaId query and the multi-view track id as its id.
                thumbnails.flatMap { thumbnail ->
                    mediaIdMap.entries.map { entry ->
                        thumbnail.copy(
                            thumbnail = thumbnail.thumbnail.buildUri {
                                appendQuery("mediaId" to entry.value)
                            },
                            id = entry.key
                        )
                    }
                }
            }
        }
    return MediaResource(
        preview = coverUri,
        thumbnail = unifyThumbnail,
        captureThumbnail = captureThumbnail
    )
}

/**
 * Builds the groups for one media entry: at most one video group and one audio group. Audio tracks
 * are sorted by bitrate descending, then channel count. Video tracks are sorted by resolution,
 * then bitrate, both descending.
 */
private fun Live.PlayInfo.mediaStreamSetOf(
    multiTrackSet: MultiTrackSet?,
    mediaIndex: Int,
    media: Live.Media,
    cdnType: String?,
    playbackAuthType: String?,
    now: Long = System.currentTimeMillis() / 1000L
): List<MediaGroup> {
    // A media without encoding tracks, or with neither audio nor video tracks after grouping,
    // contributes no groups.
    val trackList = media.encodingTrack ?: return emptyList()
    val trackGroup = trackList.groupBy { it.audioOnly }
    val encodingAudioSet = trackGroup[true]
        ?.sortedWith(
            compareByDescending<Live.Track> { it.audioBitRate }
                .thenBy { it.audioChannel }
        )
        ?: emptyList()
    val encodingVideoSet = trackGroup[false]
        ?.sortedWith(
            compareByDescending<Live.Track> { it.getResolution() }
                .thenByDescending { it.videoBitRate }
        )
        ?: emptyList()
    if (encodingVideoSet.isEmpty() && encodingAudioSet.isEmpty()) {
        return emptyList()
    }

    // Starts from the caller's count of groups so far. It is bumped after a video group, so the
    // audio group of the same media gets the next index.
    var streamIndex: Int = mediaIndex
    val mediaBasePath = media.path?.toUri()
    // An explicit HLS or DASH label wins. Otherwise the protocol is guessed from the base path.
    val protocol = protocolOf(media.protocol, mediaBasePath ?: Uri.EMPTY)
    val contentProtection = media.contentProtectionsOf(
        cdnType = cdnType,
        playbackAuthType = playbackAuthType,
        now = now
    )

    return mutableListOf<MediaGroup>()
        .apply {
            val audioEntryList = mutableListOf<MediaEntry>()
            val videoEntryList = mutableListOf<MediaEntry>()

            // DASH is always treated as low latency, whatever the latency field says.
            val lowLatency = media.latency == "lowLatency" || protocol == StreamProtocol.DASH
            // With a base path, one entry with resolution or bitrate 0 is added first for the
            // whole media. Audio gets one only when there are at least two audio tracks and no
            // video.
            if (mediaBasePath != null) {
                if (encodingVideoSet.isNotEmpty()) {
                    videoEntryList.add(
                        MediaEntry(
                            uri = mediaBasePath,
                            format = VideoTrack(id = streamSetId(streamIndex), videoRes = 0),
                            protocol = protocol,
                            hmac = cdnType,
                            contentProtections = contentProtection,
                            lowLatency = lowLatency
                        )
                    )
                } else if (encodingAudioSet.size > 1) {
                    audioEntryList.add(
                        MediaEntry(
                            uri = mediaBasePath,
                            format = AudioTrack(id = streamSetId(streamIndex), audioBitRate = 0),
                            protocol = protocol,
                            hmac = cdnType,
                            contentProtections = contentProtection,
                            lowLatency = lowLatency
                        )
                    )
                }
            }
            // video tracks
            fun appendVideoEntry(index: Int, track: Live.Track, declaredMaxResolution: Boolean) {
                // With p2p each track keeps its own path, or an empty URI. With a base path the
                // track URI is left empty. Otherwise a track without a path is skipped entirely.
                val uri = when {
                    meta.p2p -> {
                        track.path?.toUri() ?: Uri.EMPTY
                    }

                    mediaBasePath != null -> {
                        Uri.EMPTY
                    }

                    else -> {
                        track.path?.toUri() ?: return
                    }
                }
                // The id combines the stream index, position in the sorted list and encoding track
                // id, e.g. stream_0_1_42.
                val streamSetId = "stream_${streamIndex}_${index}_${track.encodingTrackId}"
                val trackResolution = track.getResolution()
                val declaredResolution = buildString {
                    append(trackResolution.toString())
                    append("p")
                    // A "+" marks a track whose neighbour shares its resolution. With 1080
                    // (6000k), 1080 (4000k), 720, and the neighbour being the following track, the
                    // first becomes "1080p+" and the second "1080p".
                    if (declaredMaxResolution) {
                        append("+")
                    }
                }
                val videoFormat = VideoTrack(
                    id = streamSetId,
                    videoBitRate = track.videoBitRate?.toInt() ?: 0,
                    videoWidth = track.videoWidth?.toInt() ?: -1,
                    videoHeight = track.videoHeight?.toInt() ?: -1,
                    videoFrameRate = track.videoFrameRate?.toFloat() ?: 0F,
                    videoRes = trackResolution,
                    isDefault = false,
                    declaredVideoRes = declaredResolution,
                    videoMimeType = when {
                        // A parsable Dolby Vision profile overrides the codec field's mime type.
                        track.dolbyVisionProfile?.toDolbyVisionProfileOrNull() != null -> "video/dolby-vision"
                        else -> normalizeVideoMimeType(track.videoCodec)
                    }
                ).apply {
                    // P2P paths are copied into extras only in p2p mode and only when non-empty.
                    if (meta.p2p) {
                        track.p2pPath
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { extras["p2pPath"] = it }
                        track.p2pPathUrlEncoding
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { extras["p2pPathUrlEncoding"] = it }
                    }
                    // Only an explicit true sets the bypass flag, so null and false behave the
                    // same.
                    if (track.avoidReencoding == true) {
                        extras["prism.track.key_extras_bypass"] = true
                    }
                }
                videoEntryList.add(
                    MediaEntry(
                        uri = uri,
                        format = videoFormat,
                        protocol = protocol,
                        hmac = cdnType,
                        contentProtections = contentProtection,
                        lowLatency = lowLatency
                    )
                )
            }
            // The third lambda argument, another neighbour, is ignored.
            encodingVideoSet.forEachTrackWithNeighbors { index, current, _, nextResolutionTrack ->
                appendVideoEntry(
                    index = index,
                    track = current,
                    declaredMaxResolution = nextResolutionTrack != null
                            && nextResolutionTrack.getResolution() == current.getResolution()
                )
            }
            if (videoEntryList.isNotEmpty()) {
                videoEntryList.takeIf { it.isNotEmpty() }?.let { entries ->
                    val streamSetId = streamSetIdOf(streamIndex, protocol).let { oldId ->
                        multiTrackSet?.let {
                            multiViewTrackIdOf(media) ?: oldId
                        } ?: oldId
                    }
                    add(MediaGroup(entries, streamSetId))
                }
                streamIndex += 1
            }
            // audio-only tracks
            fun appendAudioEntry(index: Int, track: Live.Track) {
                // A track without its own path falls back to the media base path. With neither,
                // the track is skipped.
                val uri = track.path?.toUri() ?: mediaBasePath ?: return
                val streamSetId = "stream_${streamIndex}_${index}_${track.encodingTrackId}"
                val trackAudioBitrate = track.audioBitRate?.toInt() ?: 0
                // A missing channel count defaults to stereo (2), and the label is built from
                // bitrate and channels.
                val trackAudioChannel = track.audioChannel?.toInt() ?: 2
                val audioFormat = AudioTrack(
                    id = streamSetId,
                    audioBitRate = trackAudioBitrate,
                    declaredAudioChannel = audioLabel(false, null, trackAudioBitrate, trackAudioChannel),
                    audioChannel = trackAudioChannel,
                    isDefault = false,
                    audioMimeType = track.audioCodec?.let { "audio/${it.lowerCase()}" },
                    audioSampleRate = track.audioSamplingRate?.toInt() ?: -1
                ).apply {
                    if (meta.p2p) {
                        track.p2pPath
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { extras["p2pPath"] = it }
                        track.p2pPathUrlEncoding
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { extras["p2pPathUrlEncoding"] = it }
                    }
                    if (track.avoidReencoding == true) {
                        extras["prism.track.key_extras_bypass"] = true
                    }
                }
                audioEntryList.add(
                    MediaEntry(
                        uri = uri,
                        format = audioFormat,
                        protocol = protocol,
                        hmac = cdnType,
                        contentProtections = contentProtection,
                        lowLatency = lowLatency
                    )
                )
            }
            encodingAudioSet.forEachTrackWithNeighbors { index, current, _, _ ->
                appendAudioEntry(index, current)
            }

            // The audio group uses the plain indexed id, never the multi-view id.
            if (audioEntryList.isNotEmpty()) {
                val streamSetId = streamSetIdOf(streamIndex, protocol)
                add(MediaGroup(audioEntryList, streamSetId))
            }
        }
}

/**
 * Collects groups from all media, skipping media whose DRM name is the excluded one. Groups are
 * split so that those with any non-playable entry come before fully playable ones. Order within
 * each half follows the media order.
 */
private fun Live.PlayInfo.mediaStreamSetsOf(multiTrackSet: MultiTrackSet?): List<MediaGroup> {
    val finitePlayList = mutableListOf<MediaGroup>()
    val infinitePlayList = mutableListOf<MediaGroup>()
    // Normalised to trimmed uppercase once, since generateSmpToken compares against uppercase
    // literals.
    val cdnType = meta.cdnInfo.cdnType?.trim()?.uppercase()
    val playbackAuthType = meta.playbackAuthType?.trim()?.uppercase()
    // One timestamp for the whole pass, so every token built here shares a start time.
    val now = System.currentTimeMillis() / 1000L
    media.orEmpty().forEach { media ->
        if (!"FairPlay".equals(media.drm, ignoreCase = true)) {
            mediaStreamSetOf(
                multiTrackSet = multiTrackSet,
                mediaIndex = finitePlayList.size + infinitePlayList.size,
                media = media,
                cdnType = cdnType,
                playbackAuthType = playbackAuthType,
                now = now
            ).let { streamSets ->
                streamSets.forEach { streamSet ->
                    if (streamSet.entries.any { !it.playable }) {
                        // groups with a non-playable entry come first
                        finitePlayList.add(streamSet)
                    } else {
                        infinitePlayList.add(streamSet)
                    }
                }
            }
        }
    }
    // Appends the playable half after the other half, so callers see one ordered list.
    finitePlayList.addAll(infinitePlayList)
    return finitePlayList
}

private fun protocolOf(protocol: String?, uri: Uri): StreamProtocol {
    // Matching is case-insensitive through uppercasing. A null label falls through to the URI
    // guess.
    protocol?.upperCase().let {
        return when {
            it == "HLS" -> StreamProtocol.HLS
            it == "DASH" -> StreamProtocol.DASH
            else -> StreamProtocol.fromUri(uri)
        }
    }
}

/**
 * Returns null when there are no templates or no media. The first track found becomes the default,
 * and its id becomes the set id.
 */
private fun Live.PlayInfo.multiTrackSetOf(): MultiTrackSet? {
    val templates = multiview.orEmpty().takeIf { it.isNotEmpty() } ?: return null
    val mediaSet = media ?: return null
    val multiTracks = mediaSet.flatMap { templates.multiTrackOf(it) }

    val defaultId = multiTracks.firstOrNull()?.id ?: ""
    return MultiTrackSet(
        id = defaultId,
        multiTracks.mapIndexed { index, track ->
            if (index == 0) track.copy(default = true) else track
        }
    )
}

/**
 * Groups the media's tracks by (template id, track-info id) pair and makes one MultiTrack per pair
 * that resolves in the templates. Tracks missing either id are ignored.
 */
private fun List<Live.MultiViewTemplate>.multiTrackOf(media: Live.Media): List<MultiTrack> {
    val encodingTracks = media.encodingTrack?.takeIf { it.isNotEmpty() } ?: return emptyList()
    val trackMap = encodingTracks
        .filter { it.multiviewTemplateId != null && it.multiviewTrackInfoId != null }
        .groupBy { it.multiviewTemplateId!! to it.multiviewTrackInfoId!! }
        .takeIf { it.isNotEmpty() }
        ?: return emptyList()

    return trackMap.mapNotNull { (key, tracks) ->
        val (templateId, trackId) = key
        // A pair whose template or track info can't be found is dropped silently.
        val template = find { it.multiviewTemplateId == templateId } ?: return@mapNotNull null
        val frameAndTrackList =
            template.multiviewTrackInfo.find { it.multiviewTrackInfoId == trackId } ?: return@mapNotNull null
        if (tracks.isEmpty()) return@mapNotNull null
        // The track-info track id is passed for both of the first two arguments.
        MultiTrack(
            frameAndTrackList.trackId,
            frameAndTrackList.trackId,
            multiTrackLayout = frameAndTrackList.frameIdAndTrackIdMappingList.takeUnless { it.isNullOrEmpty() }
                ?.let {
                    // The canvas size comes from the template's composing canvas. Each frame then
                    // takes its position and size from composingFrameInfo.
                    MultiTrackLayout(
                        MultiViewFrame(
                            width = template.canvas.composingCanvas.width,
                            height = template.canvas.composingCanvas.height
                        ),
                        template.composingFrameInfo.mapNotNull {
                            val frameId = it.frameId ?: return@mapNotNull null
                            // frameId indexes into the mapping list. With the mapping [a, b],
                            // frames with ids 0 and 1 map to a and b, and a frame with id 2 is
                            // dropped.
                            val frameTrackId = frameAndTrackList.frameIdAndTrackIdMappingList?.getOrNull(frameId)
                                ?: return@mapNotNull null
                            MultiViewFrame(
                                trackId = frameTrackId,
                                x = it.x ?: 0,
                                y = it.y ?: 0,
                                width = it.width,
                                height = it.height
                            )
                        }
                    )
                }
        )
    }
}

/**
 * Returns the track id of the first encoding track whose template and track info both resolve.
 * Tracks with empty ids or unknown references are skipped.
 */
private fun Live.PlayInfo.multiViewTrackIdOf(media: Live.Media): String? {
    multiview.orEmpty().takeIf() { it.isNotEmpty() } ?: return null
    val mediaTrackSet = media.encodingTrack?.takeIf { it.isNotEmpty() } ?: return null
    for (mediaTrack in mediaTrackSet) {
        val templateId = mediaTrack.multiviewTemplateId?.takeIf { it.isNotEmpty() } ?: continue
        val trackInfoId = mediaTrack.multiviewTrackInfoId?.takeIf { it.isNotEmpty() } ?: continue
        val template = multiview?.find { it.multiviewTemplateId == templateId } ?: continue
        val trackInfo = template.multiviewTrackInfo.find { it.multiviewTrackInfoId == trackInfoId } ?: continue
        return trackInfo.trackId
    }
    return null
}

/**
 * Lowercases the codec, so "H264" gives "video/avc" and "VP9" gives "video/vp9". A null codec
 * gives a null mime type.
 */
internal fun normalizeVideoMimeType(videoCodec: String?): String? {
    val normalizedCodec = videoCodec?.lowerCase() ?: return null
    return when (normalizedCodec) {
        "h265" -> "video/hevc"
        "h264" -> "video/avc"
        else -> "video/$normalizedCodec"
    }
}

/**
 * May return zero, one or two protections: a token-based one from the algorithm field, and
 * Widevine when the DRM name contains it.
 */
private fun Live.Media.contentProtectionsOf(
    cdnType: String?,
    playbackAuthType: String?,
    now: Long = System.currentTimeMillis() / 1000L,
): List<ContentProtection> {
    val protections = mutableListOf<ContentProtection>()
    // The algorithm is lowercased so it matches the lowercase names handled by the String
    // overload.
    contentProtection?.let { authInfo ->
        (authInfo.algorithm?.lowerCase())
            .liveContentProtectionOf(
                suTokenName = authInfo.suTokenName,
                suExpireSeconds = authInfo.suExpireSeconds,
                suAcl = authInfo.suAcl,
                cdnType = cdnType,
                playbackAuthType = playbackAuthType,
                startTime = now
            )?.let { cp ->
                protections += cp
            }
    }
    // Containment is checked case-insensitively, so a DRM string that lists several systems still
    // matches.
    drm?.takeIf { it.contains("Widevine", ignoreCase = true) }
        ?.let {
            protections += ContentProtection(DrmType.WIDEVINE, null, null)
        }
    return protections
}

/**
 * Maps the two known algorithm names to DrmType and delegates to the DrmType overload. Any other
 * name, or null, gives a null type and so a null result.
 */
fun String?.liveContentProtectionOf(
    suTokenName: String? = null,
    suExpireSeconds: Long? = 32400L,
    suAcl: String? = null,
    cdnType: String? = null,
    playbackAuthType: String? = null,
    startTime: Long = System.currentTimeMillis() / 1000L, // epoch seconds
): ContentProtection? {
    return when (this) {
        "akamai-gda" -> {
            DrmType.SECURE_LIVE_GDA
        }

        "akamai-smp" -> {
            DrmType.SECURE_LIVE_SMP
        }

        else -> null
    }.liveContentProtectionOf(
        suTokenName = suTokenName,
        suExpireSeconds = suExpireSeconds,
        suAcl = suAcl,
        cdnType = cdnType,
        playbackAuthType = playbackAuthType,
        startTime = startTime
    )
}

/**
 * GDA needs no token. SMP is returned only when a token is produced, so a failed token means no
 * protection at all.
 */
fun DrmType?.liveContentProtectionOf(
    suTokenName: String? = null,
    suExpireSeconds: Long? = 32400L,
    suAcl: String? = null,
    cdnType: String? = null,
    playbackAuthType: String? = null,
    startTime: Long = System.currentTimeMillis() / 1000L, // epoch seconds
): ContentProtection? {
    return when (this) {
        DrmType.SECURE_LIVE_GDA -> {
            ContentProtection(drmType = DrmType.SECURE_LIVE_GDA)

        }

        DrmType.SECURE_LIVE_SMP -> {
            generateSmpToken(
                suTokenName = suTokenName,
                suExpireSeconds = suExpireSeconds,
                suAcl = suAcl,
                cdnType = cdnType,
                playbackAuthType = playbackAuthType,
                startTime = startTime
            )?.let { token ->
                ContentProtection(
                    drmType = DrmType.SECURE_LIVE_SMP,
                    extras = mapOf(
                        "token" to token
                    )
                )
            }
        }

        else -> null
    }
}

/**
 * Matches enum names case-insensitively, so "started" gives STARTED. Unknown names give null.
 */
fun liveStatusOf(status: String): LiveStatus? {
    return LiveStatus.entries.find { it.name.equals(status, ignoreCase = true) }
}

/**
 * Builds a JSON object of token parameters plus a key and salt read through NativeSupport. Which
 * pair is read depends on the CDN type and playback auth type.
 */
internal fun generateSmpToken(
    suTokenName: String?,
    suExpireSeconds: Long?,
    suAcl: String?,
    cdnType: String?,
    playbackAuthType: String?,
    startTime: Long = System.currentTimeMillis() / 1000L, // epoch seconds
): String? {
    val ctx: Application = Player2.instance.context
    val map = Hashtable<String, String>()
    // Expects uppercase input. "CFCDN", "GS" or any value containing "LCDN" count here.
    val isGCDN = !cdnType.isNullOrEmpty() && (cdnType == "GS" || cdnType == "CFCDN" || cdnType.contains("LCDN"))
    val isGCDN_V2 = cdnType == "LIGHT_SLIT_GCDN"
    val isA2A = playbackAuthType == "SMP_ADVANCED_SEGMENT"

    map["start_time"] = startTime.toString()
    map["token_name"] = suTokenName ?: "__bgda__"
    // A null expiry falls back to the same value as the overloads' default, in string form.
    map["window_seconds"] = suExpireSeconds?.toString() ?: "32400"
    map["acl"] = suAcl ?: "/*"

    // Checks run in order, so the V2 CDN type takes precedence over the general check.
    // "LIGHT_SLIT_GCDN" with "SMP_ADVANCED_SEGMENT" takes the first pair, and without that auth
    // type it shares the default pair.
    val (key, salt) = when {
        isGCDN_V2 && isA2A -> {
            NativeSupport.getKey(ctx, 14) to NativeSupport.getKey(ctx, 15)
        }
        isGCDN_V2 && !isA2A -> {
            NativeSupport.getKey(ctx, 5) to NativeSupport.getKey(ctx, 6)
        }
        isGCDN -> {
            NativeSupport.getKey(ctx, 10) to NativeSupport.getKey(ctx, 11)
        }
        else -> {
            NativeSupport.getKey(ctx, 5) to NativeSupport.getKey(ctx, 6)
        }
    }
    map["key"] = key
    map["salt"] = salt

    // A serialisation failure is logged and yields null. The caller then omits the SMP protection.
    return runCatching { JsonUtils.toJson(map) }
        .onFailure {
            Logger.e("LIVE", "Failed to generate SMP token!", it)
        }
        .getOrNull()
}
