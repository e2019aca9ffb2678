/*
 * Builds the adaptive track selection factory from playback parameters.
 */
package adaptive

import Zh.ExoTrackSelection
import ui.PlaybackParams

/**
 * The width and height caps are set to Int.MAX_VALUE, which replaces the factory's 1279x719
 * default; the clock keeps its default.
 */
internal fun createFactory(
    params: PlaybackParams,
    trackSelectionDelegate: TrackSelectionDelegate
): ExoTrackSelection.Factory =
    AdaptiveTrackSelection.AdaptiveTrackSelectionFactory(
        trackSelectionDelegate = trackSelectionDelegate,
        minDurationForQualityIncreaseMs = params.minDurationForQualityIncreaseMs,
        maxDurationForQualityDecreaseMs = params.maxDurationForQualityDecreaseMs,
        minDurationToRetainAfterDiscardMs = params.minDurationToRetainAfterDiscardMs,
        maxVideoWidth = Int.MAX_VALUE,
        maxVideoHeight = Int.MAX_VALUE,
        bandwidthFraction = params.bandwidthFraction,
        bufferedFraction = params.bufferedFractionToLiveEdgeForQualityIncrease,
    )
