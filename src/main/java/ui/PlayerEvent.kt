/*
 * Defines the closed set of events a player can report, each carrying only its payload. Because
 * the class is sealed, a when over PlayerEvent can cover every subtype without an else branch. The
 * subtypes are plain classes, not data classes, so two events with equal fields are still unequal.
 */
package ui

import com.naver.prismplayer.MediaEntry
import app.media.Dimension
import app.metadata.Metadata
import playback.TrackInfo
import quality.CallItem

sealed class PlayerEvent {

    class ErrorEvent(val throwable: Throwable) : PlayerEvent()

    class StateChanged(val state: Player.PlayerState) : PlayerEvent()

    class DimensionChanged(val mediaDimension: Dimension) : PlayerEvent()
    class ToggleEvent(val flag: Boolean) : PlayerEvent()
    class SizeEvent(val value: Int) : PlayerEvent()
    class ModeChanged(val enabled: Boolean, val level: Int) : PlayerEvent()
    class LabelledEvent(val index: Int, val label: String?) : PlayerEvent()
    class DurationEvent(val value: Long) : PlayerEvent()
    class RangeEvent(val start: Long, val end: Long) : PlayerEvent()
    class IndexChanged(val index: Int) : PlayerEvent()
    /**
     * With no argument the count is 0.
     */
    class CounterEvent(val count: Int = 0) : PlayerEvent()
    class StreamSelected(val selectedStream: MediaEntry, val streamId: String? = null) : PlayerEvent()

    class SpeedChanged(val speed: Float) : PlayerEvent()

    class TrackBundleEvent(val trackBundle: CallItem) : PlayerEvent()

    class TracksChanged(val tracks: Set<TrackInfo>?) : PlayerEvent()

    class Message2(val text: String) : PlayerEvent()


    class MetadataEvent(val metadata: List<Metadata>) : PlayerEvent()

    /**
     * Completed has no fields but is a class rather than an object, so each instance is distinct
     * and should be matched with is.
     */
    class Completed : PlayerEvent()

    class ManifestLoaded(val manifest: Any, val variant: Int, val fromCache: Boolean) : PlayerEvent()

    class LatencyModeChanged(val liveLatencyMode: LiveLatencyMode, val hint: String = "") : PlayerEvent()

    /**
     * Bundles the failure with its code, elapsed time and the handler involved; recoverable stays
     * false unless the sender sets it.
     */
    class InterceptedError(
        val error: Throwable,
        val errorCode: Int,
        val elapsedMs: Long,
        val interceptor: ErrorHandler,
        val recoverable: Boolean = false
    ) : PlayerEvent()

    class AdEvent(val adEvent: ads.AdEvent) : PlayerEvent()

    /**
     * Like Completed, this carries no data and is matched by type.
     */
    class EmptyEvent: PlayerEvent()

    class VideoSizeChanged(val width: Int, val height: Int, val rotation: Int, val pixelRatio: Float) : PlayerEvent()
}
