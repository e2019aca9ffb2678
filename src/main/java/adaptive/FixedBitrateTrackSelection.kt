/*
 * Selects from a track group the single track whose bitrate is nearest a fixed target, regardless
 * of bandwidth or buffer. The choice is made at construction and made again on each
 * updateSelectedTrack. The factory creates one selection per definition, all with the same target.
 */
package adaptive

import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.trackselection.BaseTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.common.Timeline
import kotlin.math.abs
import androidx.media3.common.TrackGroup

/**
 * An [ExoTrackSelection] that selects the track whose bitrate is closest to the target bitrate.
 */
internal class FixedBitrateTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    private val targetBitrate: Int
) : BaseTrackSelection(group, *tracks.copyOf()) {

    private var currentIndex = selectClosestIndex()

    /**
     * A factory for creating [FixedBitrateTrackSelection] instances.
     */
    class FixedBitrateTrackSelectionFactory(
        private val targetBitrate: Int
    ) : ExoTrackSelection.Factory {

        // ExoTrackSelection.Factory implementation

        override fun createTrackSelections(
            definitions: Array<ExoTrackSelection.Definition>,
            bandwidthMeter: BandwidthMeter,
            mediaPeriodId: MediaSource.MediaPeriodId,
            timeline: Timeline
        ): Array<ExoTrackSelection?> =
            TrackSelectionUtil.createTrackSelectionsForDefinitions(definitions) { definition ->
                FixedBitrateTrackSelection(
                    definition.group, definition.tracks, targetBitrate
                )
            }
    }

    override fun getSelectedIndex(): Int {
        return currentIndex
    }

    override fun getSelectionData(): Any? {
        return null
    }

    override fun getSelectionReason(): Int {
        return 2
    }

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: MutableList<out MediaChunk>,
        mediaChunkIterators: Array<out MediaChunkIterator>
    ) {
        // The buffer and queue arguments are ignored; the result depends only on the formats and
        // the target.
        currentIndex = selectClosestIndex()
    }

    private fun selectClosestIndex(): Int {
        // The strict comparison keeps the first of equally close tracks. A target of 1000 with
        // bitrates 800, 1200 and 1500 gives differences of 200, 200 and 500, so index 0 is chosen.
        // With no tracks, 0 is returned.
        var diff = Int.MAX_VALUE
        var closest = 0
        for (index in 0 until length) {
            val format = getFormat(index)
            val localDiff = abs(format.bitrate - targetBitrate)
            if (localDiff < diff) {
                closest = index
                diff = localDiff
            }
        }
        return closest
    }
}
