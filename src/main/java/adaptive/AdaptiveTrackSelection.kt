/*
 * Lets a shared TrackSelectionDelegate force or filter the choices of the superclass adaptive
 * track selection. Each updateSelectedTrack first asks the delegate for an override and then runs
 * the superclass update. During that update, canSelectFormat records each format it accepts in
 * chosenFormats. If there is no override and nothing was accepted, the delegate's fallback
 * override is installed. While an override is active, its index, data and reason replace the
 * superclass values.
 */
package adaptive

import Ed.ImmutableList
import Vh.MediaChunk
import Vh.MediaChunkIterator
import Zh.AdaptiveTrackSelection.AdaptationCheckpoint
import ai.BandwidthMeter
import com.naver.prismplayer.media3.common.Format
import app.logging.nelo2.Logger
import player.quality.TrackQualityMapper
import uh.TrackGroup
import xh.Clock
import xh.Util

/**
 * An adaptive track selection whose choices can be overridden by a [TrackSelectionDelegate].
 */
internal class AdaptiveTrackSelection(
    private val trackSelectionDelegate: TrackSelectionDelegate,
    group: TrackGroup,
    tracks: IntArray,
    type: Int,
    bandwidthMeter: BandwidthMeter,
    minDurationForQualityIncreaseMs: Long,
    maxDurationForQualityDecreaseMs: Long,
    minDurationToRetainAfterDiscardMs: Long,
    maxWidth: Int,
    maxHeight: Int,
    bandwidthFraction: Float,
    bufferedFraction: Float,
    adaptationCheckpoints: List<AdaptationCheckpoint>,
    clock: Clock = Clock.DEFAULT,
) : Zh.AdaptiveTrackSelection(
    group,
    tracks,
    type,
    bandwidthMeter,
    minDurationForQualityIncreaseMs,
    maxDurationForQualityDecreaseMs,
    minDurationToRetainAfterDiscardMs,
    maxWidth,
    maxHeight,
    bandwidthFraction,
    bufferedFraction,
    adaptationCheckpoints,
    clock
) {

    /**
     * Formats accepted by canSelectFormat since the current update began; when it is still empty
     * after the superclass update, the fallback override is requested.
     */
    private val chosenFormats = mutableSetOf<Format>()
    /**
     * Override from the most recent updateSelectedTrack, or null; it takes priority in
     * canSelectFormat and in the selection getters.
     */
    private var activeOverride: TrackSelectionDelegate.SelectionOverride? = null
    private var lastEvaluationTimeUs: Long = 0

    /**
     * The factory for creating [AdaptiveTrackSelection]s.
     *
     * @param trackSelectionDelegate the [TrackSelectionDelegate] that may override the selection.
     */
    internal class AdaptiveTrackSelectionFactory(
        private val trackSelectionDelegate: TrackSelectionDelegate,
        private val minDurationForQualityIncreaseMs: Int = 10_000,
        private val maxDurationForQualityDecreaseMs: Int = 25_000,
        private val minDurationToRetainAfterDiscardMs: Int = 25_000,
        private val maxVideoWidth: Int = 1279,
        private val maxVideoHeight: Int = 719,
        private val bandwidthFraction: Float = 0.7f,
        private val bufferedFraction: Float = 0.75f,
        private val clock_: Clock = Clock.DEFAULT
    ) : Zh.AdaptiveTrackSelection.Factory(
        minDurationForQualityIncreaseMs,
        maxDurationForQualityDecreaseMs,
        minDurationToRetainAfterDiscardMs,
        maxVideoWidth,
        maxVideoHeight,
        bandwidthFraction,
        bufferedFraction,
        clock_
    ) {
        /**
         * Each new selection gets this factory's single delegate and settings, with the Int
         * millisecond durations widened to Long; unless overridden, video is capped at 1279x719
         * and bandwidthFraction is 0.7.
         */
        override fun createAdaptiveTrackSelection(
            group: TrackGroup,
            tracks: IntArray,
            type: Int,
            bandwidthMeter: BandwidthMeter,
            adaptationCheckpoints: ImmutableList<AdaptationCheckpoint>
        ): Zh.AdaptiveTrackSelection =
            AdaptiveTrackSelection(
                trackSelectionDelegate,
                group,
                tracks,
                type,
                bandwidthMeter,
                minDurationForQualityIncreaseMs.toLong(),
                maxDurationForQualityDecreaseMs.toLong(),
                minDurationToRetainAfterDiscardMs.toLong(),
                maxVideoWidth,
                maxVideoHeight,
                bandwidthFraction,
                bufferedFraction,
                adaptationCheckpoints,
                clock_
            )
    }

    /**
     * With an override naming a format, only an equal format is accepted and the delegate is
     * skipped. Otherwise the delegate decides, and a null answer defers to the superclass. For
     * example, with no override, a delegate returning null and the superclass accepting, the
     * format is recorded and true is returned.
     */
    override fun canSelectFormat(format: Format, bitrate: Int, playbackBitrate: Long): Boolean {
        lastEvaluationTimeUs = playbackBitrate
        // An override whose format is null does not restrict anything, and control falls through
        // to the delegate.
        activeOverride
            ?.format
            ?.let { targetFormat ->
                val result = targetFormat == format
                if (result) chosenFormats.add(format)
                return result
            }
        val result = trackSelectionDelegate.canSelectFormat(this, format, bitrate)
            ?: super.canSelectFormat(format, bitrate, playbackBitrate)
        if (result) chosenFormats.add(format)
        return result
    }

    /**
     * True when the last update left no override active, so the superclass choice stands.
     */
    fun hasNoOverride(): Boolean {
        return activeOverride == null
    }

    override fun getSelectedIndex(): Int {
        return activeOverride?.index ?: super.getSelectedIndex()
    }

    override fun getSelectionData(): Any? {
        val override = activeOverride
        // An active override's data is returned even when it is null, unlike the index and reason,
        // which fall back to the superclass when the override value is null.
        return if (override != null) override.data else super.getSelectionData()
    }

    override fun getSelectionReason(): Int {
        return activeOverride?.reasonCode ?: super.getSelectionReason()
    }

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: MutableList<out MediaChunk>,
        mediaChunkIterators: Array<out MediaChunkIterator>
    ) {
        // Captured before the update so that the debug log below can tell whether the selection
        // changed.
        val lastSelectedIndex = selectedIndex
        chosenFormats.clear()
        // Set before the superclass update because canSelectFormat reads activeOverride while that
        // update runs.
        activeOverride = trackSelectionDelegate.getUpdatedSelectionOverride(
            this, playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators
        )
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators)
        // The fallback applies only when the delegate gave no override and no format passed
        // canSelectFormat in this update.
        if (activeOverride == null && chosenFormats.isEmpty()) {
            activeOverride = trackSelectionDelegate.getFallbackSelectionOverride(this)
        }
        if (Logger.isDebugEnabled()) {
            val newlySelectedIndex = selectedIndex
            val overrideLabel = activeOverride?.label ?: "default"
            // Logs only on a change of index; a format lacking a non-negative width or height is
            // labelled by a quality derived from its bitrate.
            if (newlySelectedIndex != lastSelectedIndex) {
                val format = getFormat(newlySelectedIndex)
                val resolution = if (format.width >= 0 && format.height >= 0) {
                    "${format.width}x${format.height}"
                } else {
                    "resolution=${TrackQualityMapper.toQualityLabel(format.bitrate)}"
                }
                Logger.debug(
                    "TrackSelection", "selection changed: $resolution #$newlySelectedIndex <- #$lastSelectedIndex" +
                        " by `$overrideLabel`" +
                        " availableDuration=${Util.usToMs(availableDurationUs)}" +
                        " audio-only=${trackSelectionDelegate.isAudioOnly()}" +
                        " viewport=${trackSelectionDelegate.viewportWidth()}x${trackSelectionDelegate.viewportHeight()}"
                )
            }
        }
    }
}
