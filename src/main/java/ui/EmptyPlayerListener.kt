/*
 * Answers each PlayerListener callback it overrides with an expression body of Unit, so every
 * event is ignored and its arguments go unused. The class is open, so a listener can extend it and
 * override only the callbacks it cares about.
 */
package ui

import ad.AdEvent
import app.media.Dimension
import app.media.MediaText
import app.media.MultiTrack
import app.metadata.Metadata
import com.naver.prismplayer.live.LiveStatus
import player.quality.AudioTrack
import player.quality.LegacyVideoTrack
import player.quality.VideoTrack

/**
 * No-op implementation of [PlayerListener].
 */
open class EmptyPlayerListener : PlayerListener {
    /**
     * Since the base bodies do nothing, an override in a subclass needs no call to super.
     */
    override fun onAdEvent(event: AdEvent) = Unit
    override fun onAudioFocusChange(focusGain: Int) = Unit
    override fun onAudioSessionId(audioSessionId: Int) = Unit

    override fun onAudioTrackChanged(audioTrack: AudioTrack) = Unit
    override fun onCueText(text: String) = Unit
    override fun onDimensionChanged(dimension: Dimension) = Unit
    /**
     * Errors are dropped here as well, so a subclass that must react to failures has to override
     * onError itself.
     */
    override fun onError(e: PlayerException) = Unit
    override fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String) = Unit
    override fun onLiveMetadataChanged(metadata: Any) = Unit
    override fun onLiveStatusChanged(status: LiveStatus, prevStatus: LiveStatus?) = Unit
    override fun onLoaded() = Unit
    override fun onMediaTextChanged(mediaText: MediaText?) = Unit
    override fun onMetadataChanged(metadata: List<Metadata>) = Unit
    override fun onMultiTrackChanged(multiTrack: MultiTrack) = Unit
    override fun onPlayStarted() = Unit
    /**
     * Both the new and the previous params arrive together, so an override can compare them
     * without keeping its own copy.
     */
    override fun onPlaybackParamsChanged(params: PlaybackParams, previousParams: PlaybackParams) = Unit
    override fun onPlaybackSpeedChanged(speed: Int) = Unit
    override fun onPrivateEvent(action: String, args: Any?) = Unit
    override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) = Unit
    override fun onRenderedFirstFrame() = Unit
    override fun onSeekFinished(position: Long, fromClient: Boolean) = Unit
    override fun onSeekStarted(bgnPosition: Long, endPosition: Long, fromClient: Boolean) = Unit
    override fun onStateChanged(state: Player.PlayerState) = Unit
    override fun onTimelineChanged(isPeriodChanging: Boolean) = Unit
    /**
     * Both this LegacyVideoTrack callback and onVideoTrackChanged are no-ops, so a subclass that
     * follows video changes overrides whichever one it needs.
     */
    override fun onVideoQualityChanged(videoQuality: LegacyVideoTrack) = Unit
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegree: Int, aspectRatio: Float) = Unit
    override fun onVideoTrackChanged(videoTrack: VideoTrack) = Unit
}
