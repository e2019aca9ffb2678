package ui

import com.naver.prismplayer.Media
import app.logging.nelo2.Logger
import player.quality.AudioTrack
import player.quality.TrackGroup
import player.quality.VideoTrack

/**
 *
 * 현재 선택된 AudioTrack이 속한 [TrackGroup]을 반환합니다.
 *
 */
fun PrismPlayer.findSelectedAudioGroup(): TrackGroup<AudioTrack>? {
    // With no audio format selected, this falls back to the first group. It returns null only when
    // there are no groups at all.
    val selectedTrack = audioFormat
            ?: return audioTrackGroups.firstOrNull()

    // Groups are matched by track id. If no group holds the selected track, the first group is
    // returned instead of null.
    return audioTrackGroups.firstOrNull { group ->
        group.tracks.any { track -> track.id == selectedTrack.id }
    } ?: audioTrackGroups.firstOrNull()
}


/**
 * Peer-Network의 활성화 여부를 확인합니다.
 *
 * @see get
 */
val PrismPlayer.isPeerNetworkActive: Boolean
    get() = this["PLAYER.EXTRA_PEER_NETWORK_ACTIVE"] as? Boolean ?: false

/**
 * Peer-Network의 사용 가능 여부를 확인합니다.
 *
 * @see get
 */
val PrismPlayer.isPeerNetworkEnabled: Boolean
    get() = this["PLAYER.EXTRA_PEER_NETWORK_ENABLED"] as? Boolean ?: true

/**
 * Peer-Network 활성 상태의 Playback 여부를 확인합니다.
 *
 * @see isPeerNetworkActive
 * @see get
 */
val PrismPlayer.isPeerNetworkPlayback: Boolean
    get() = this["PLAYER.EXTRA_PEER_NETWORK_PLAYBACK"] as? Boolean ?: false

/**
 * Peer-Network의 버전을 반환합니다.
 *
 * @see get
 */
val PrismPlayer.peerNetworkVersion: String?
    get() = this["PLAYER.EXTRA_PEER_NETWORK_VERSION"] as? String

/**
 * The estimated time for the buffer to be exhausted.
 */
val PrismPlayer.estimatedBufferTime: Long
    get() {
        // Without media there are no positions to measure, so the estimate is 0.
        val media = this.media
                ?: return 0L

        // The remaining span depends on media kind. Live time-shift media uses duration, other
        // live media uses the live edge, and everything else uses duration.
        val remaining = when {
            // TimeShift 미디어일 경우 DVR 영역으로 생각하여 계산합니다.
            media.isLive && media.manifest().isTimeShift -> (duration - currentPosition)
            // TimeShift 미디어가 아닐 경우 Live Edge와 거리로 계산합니다.
            media.isLive -> (liveEdgePosition - currentPosition)
            // 일반 미디어의 경우
            else -> (duration - currentPosition)
        }.toFloat()
        val bufferedRatio = bufferedPercent / 100f
        // A zero or negative percentage returns 0 before scaling. A negative share would
        // give a negative time instead of a usable time.
        if (bufferedRatio <= 0f) {
            return 0L
        }
        // Scales the remaining time by the buffered share. For example, 60000 ms remaining at
        // bufferedPercent 25 gives 60000 * 0.25 = 15000.
        return (remaining * bufferedRatio).toLong()
    }



/**
 * 현재 선택된 비디오 트랙의 Id를 반환합니다.
 */
val PrismPlayer.currentVideoTrackId: String? get() = videoTrackId

/**
 * 현재 선택된 Video Track의 [TrackGroup]을 반환합니다.
 */
fun PrismPlayer.findSelectedVideoGroup(): TrackGroup<VideoTrack>? {
    // use current playback bitrate if possible
    val maxBitrate = playbackParams?.maxBitrate ?: 0L
    val selected = videoFormat
            // no selection: first available group without limit
            ?: return videoTrackGroups.firstOrNull()
    // Same id match as the audio lookup, with the same fallback to the first group when nothing
    // matches.
    val trackGroup = videoTrackGroups.firstOrNull { group ->
        group.tracks.any { track -> track.id == selected.id }
    }
            // first available group
            ?: videoTrackGroups.firstOrNull()

    return when {
        // limit tracks by playback bitrate (max)
        maxBitrate > 0 -> trackGroup?.let { group ->
            group.copy(tracks = group.tracks.filter { track -> track.bitrate <= maxBitrate })
        }
        // no need to track
        else -> trackGroup
    }
}

/**
 * Seek playback position with delta(-/+).
 *
 * @param delta position offset value in milliseconds
 * @param callback request callback
 */
fun PrismPlayer.seekBy(delta: Long, callback: () -> Unit) {
    // Forward the signed value as is
    seekByAsync(delta, callback = callback)
}

/**
 * Seek playback position with delta(-/+).
 *
 * @param delta position offset value in milliseconds
 * @param timeout timeout value
 * @param callback request callback
 */
fun PrismPlayer.seekByAsync(delta: Long, timeout: Long = 500L, callback: () -> Unit) {
    // Each call registers a new listener. Overlapping calls each get their own monitor with their
    // own delta and timeout, 500 ms by default.
    addListener(AdTriggerMonitor(this, delta, timeout, callback))
}

val PrismPlayer.isLive: Boolean
    get() = isLiveAt(Long.MAX_VALUE)

/**
 * 현재 Playback Parameters의 position 값을 반환합니다. (없으면 -1)
 */
var PrismPlayer.position: Long
    get() = playbackParams?.positionMs ?: -1L
    set(value) {
        // Skips the write when the position is unchanged.
        if (playbackParams?.positionMs == value) {
            return
        }

        // When playbackParams is null the safe call yields null. The value is then not stored and
        // the getter keeps returning -1.
        playbackParams = playbackParams?.copy(positionMs = value)
    }


/**
 * 현재 선택된 Text Track의 ID를 반환합니다.
 */
var PrismPlayer.textTrackId: String?
    get() = textTrack?.id
    /**
     * Change text track with id
     *
     * @param id identifier (null mean disabled)
     */
    set(value) {
        // Without media the block never runs, so the change is dropped and logged, not deferred.
        whenMediaAvailable(tag = "textTrackId") {
            // An id already active returns early so the track is not re-applied. An unknown id
            // only logs a warning and keeps the current track.
            when (value) {
                null -> textTrack(null)
                else -> when (textTrack?.id) {
                    // same id
                    value -> return@whenMediaAvailable
                    // find text track
                    else -> textTracks.firstOrNull { track -> track.id == value }?.let { track -> textTrack(track) }
                            ?: Logger.w("PrismPlayer", "Cannot find text for `$value`")
                }
            }
        }
    }

/**
 * Goes through the videoTrackId setter, so null means auto and the same media checks apply.
 */
fun PrismPlayer.selectVideoTrack(id: String?) {
    videoTrackId = id
}

var PrismPlayer.videoTrackId: String?
    get() = videoFormat?.id
    /**
     * Change video track with id
     *
     * @param id identifier (null means auto)
     */
    set(value) {
        // The search covers tracks from every group, not only the selected one.
        whenMediaAvailable(tag = "videoTrackId") {
            when (value) {
                null -> videoTrack(null)
                else -> when (videoFormat?.id) {
                    // same id
                    value -> return@whenMediaAvailable
                    // find video track
                    else -> videoTrackGroups.asSequence().flatMap { group -> group.tracks }.firstOrNull { track -> track.id == value }?.let { track -> videoTrack(track) }
                            ?: Logger.w("PrismPlayer", "Cannot find video for `$value`")
                }
            }
        }
    }

/**
 * Ensure [Media] is not null
 *
 * @param block execute action
 */
fun PrismPlayer.whenMediaAvailable(tag: String? = null, block: (Media) -> Unit): Boolean = when (val media = this.media) {
    // Returns whether the block ran. Without a tag, a missing media fails without logging.
    null -> {
        // print error
        if (tag != null) {
            // Created only to attach a stack trace to the log and never thrown.
            val error = IllegalStateException("media is null")
            Logger.e("PrismPlayer", "`$tag`: Illegal state=$state", error)
        }
        // Failed
        false
    }
    // execute
    else -> {
        // Runs synchronously with the media read once above.
        block(media)
        // success
        true
    }
}
