/*
 * Defines the value types a player emits to its listeners, all as subclasses of one sealed
 * PlaybackEvent. They cover errors, manifest and media loads, seeks, bandwidth, format, speed,
 * decoder and thread statistics, log lines, and a nested CommandEvent family for timed and
 * per-channel session commands. Each event only carries the read-only values passed to its
 * constructor. A few events default those values, for example to the current wall-clock time or to
 * zero. No state is shared between instances, and no call order is needed.
 */
package ui

import android.net.Uri
import android.util.Log
import formats.FormatInfo.Format
import app.media.ContentProtection
import media.MediaLoadEventInfo
import speed.SpeedControl.Mode
import player.quality.MediaFormat

/**
 * Being sealed, a `when` over a PlaybackEvent can be checked for exhaustiveness by the compiler,
 * so adding a subclass forces every such `when` without an else branch to handle it.
 */
sealed class PlaybackEvent {

    /** Error event. */
    class ErrorEvent(
        internal val cause: Exception
    ) : PlaybackEvent()

    /**
     * Omitting the argument yields index 0.
     */
    class IndexEvent(val index: Int = 0) : PlaybackEvent()

    class RateEvent(
        val timeMs: Long,
        val rate: Float
    ) : PlaybackEvent()

    class ParamsChangeEvent(
        val oldParams: PlayerParams,
        val newParams: PlayerParams
    ) : PlaybackEvent()

    sealed class CommandEvent : PlaybackEvent() {
        class CodeCommand(val code: String) : CommandEvent()

        /** Ordered by [timestampMs]. */
        class TimedCommand(
            val id: Int,
            val message: String,
            val timestampMs: Long = System.currentTimeMillis(),
            val from: String = "core"
        ) : CommandEvent(), Comparable<TimedCommand> {
            /**
             * Only the timestamps are compared, so a command at 100 ms sorts before one at 250 ms
             * (result -1). Two commands with equal timestamps compare as 0 whatever their id,
             * message or from values.
             */
            override fun compareTo(other: TimedCommand): Int {
                return (timestampMs.compareTo(other.timestampMs))
            }
        }

        class ResultCommand(
            val error: String?,
            val isSuccess: Boolean,
            val isRetryable: Boolean
        ) : CommandEvent() {
            /**
             * Both a null error and an empty string give false. The result does not depend on
             * isSuccess or isRetryable.
             */
            val hasError: Boolean get() = !error.isNullOrEmpty()
        }

        sealed interface Action {
            data object StartAction : Action {
                override fun toString(): String = "Start"
            }

            /**
             * With no argument the delay is 0 ms.
             */
            class DelayAction(
                val delayMs: Long = 0L
            ) : Action

            class CodeAction(
                val code: String
            ) : Action
        }

        /**
         * The four subclasses add no members and differ only by type, so a consumer tells them
         * apart with `is` checks.
         */
        sealed class TimedAction(
            val action: Action,
            val delayMs: Long
        ) : CommandEvent() {
            class AStart(action: Action, delayMs: Long) : TimedAction(action, delayMs)
            class BStart(action: Action, delayMs: Long) : TimedAction(action, delayMs)
            class CStart(action: Action, delayMs: Long) : TimedAction(action, delayMs)
            class DStart(action: Action, delayMs: Long) : TimedAction(action, delayMs)
        }


        /**
         * Each subclass overrides id with a narrower ChannelId subtype and passes the same object
         * up, so code holding a concrete command reads a typed id without a cast.
         */
        sealed class SessionCommand(
            open val id: ChannelId,
            val action: Action,
            val source: Source,
            val timestampMs: Long
        ) : CommandEvent() {

            // Commands on a base channel always come from the CDN.
            class BaseCommand(
                override val id: ChannelId.BaseChannel,
                action: Action,
                timestampMs: Long
            ) : SessionCommand(id, action, Source.CdnSource, timestampMs)

            /**
             * Same shape and fixed CdnSource as BaseCommand; only the class type distinguishes
             * BaseCommand, BaseCommand2 and BaseCommand3.
             */
            class BaseCommand2(
                override val id: ChannelId.BaseChannel,
                action: Action,
                timestampMs: Long
            ) : SessionCommand(id, action, Source.CdnSource, timestampMs)

            class BaseCommand3(
                override val id: ChannelId.BaseChannel,
                action: Action,
                timestampMs: Long
            ) : SessionCommand(id, action, Source.CdnSource, timestampMs)

            /**
             * Unlike the base commands, partial and piece commands take their Source from the
             * caller, so they can come from CdnSource or PeerSource.
             */
            class PartialCommand(
                override val id: ChannelId.PartialChannel,
                action: Action,
                source: Source,
                timestampMs: Long
            ) : SessionCommand(id, action, source, timestampMs)

            class PieceCommand(
                override val id: ChannelId.PieceChannel,
                action: Action,
                source: Source,
                timestampMs: Long
            ) : SessionCommand(id, action, source, timestampMs)
        }

        /**
         * Every channel exposes a channelId and a uri; the subtypes add piece and partial
         * numbering.
         */
        interface ChannelId {
            val uri: String

            val channelId: String

            /**
             * As a data class, equality compares both channelId and uri; only toString is
             * customised.
             */
            data class BaseChannel(
                override val channelId: String,
                override val uri: String
            ) : ChannelId {
                override fun toString(): String = "Base(channelId=$channelId, uri=$uri)"
            }

            data class PartialChannel(
                val pieceId: UInt,
                val partialId: UInt,
                override val channelId: String,
                override val uri: String
            ) : ChannelId {

                /** True when [other] is the same partial of the same piece on the same channel. */
                fun matches(other: ChannelId): Boolean {
                    // Unlike the data-class equals, uri is ignored. Partial(1u, 2u, "c", "a")
                    // matches Partial(1u, 2u, "c", "b") even though equals returns false. Any
                    // non-partial channel returns false.
                    if (other !is PartialChannel) return false
                    return (other.pieceId == pieceId
                            && other.partialId == partialId
                            && other.channelId == this.channelId)
                }

                override fun toString(): String =
                    "Partial(pieceId=$pieceId, partialId=$partialId, channelId=$channelId, uri=$uri)"
            }

            data class PieceChannel(
                val pieceId: UInt,
                override val channelId: String,
                override val uri: String
            ) : ChannelId {

                /** True when [other] is the same piece on the same channel. */
                fun matches(other: ChannelId): Boolean {
                    // Ignores uri in the same way as PartialChannel.matches, and any channel that
                    // is not a PieceChannel, including a PartialChannel of the same piece, returns
                    // false.
                    if (other !is PieceChannel) return false
                    return (other.pieceId == pieceId
                            && other.channelId == this.channelId)
                }

                override fun toString(): String = "Piece(pieceId=$pieceId, channelId=$channelId, uri=$uri)"
            }
        }

        sealed interface Source {
            data object CdnSource : Source {
                override fun toString(): String = "Cdn"
            }

            data object PeerSource : Source {
                override fun toString(): String = "Peer"
            }
        }

    }

    class EnabledEvent(val enabled: Boolean) : PlaybackEvent()
    @Deprecated("since 4.2409.1. use ManifestUpdate")
    class ManifestUriEvent(internal val uri: Uri, val manifest: Any) : PlaybackEvent()
    /**
     * The manifest is typed Any, so consumers must cast it to the type they expect.
     */
    class ManifestLoadedEvent(val manifest: Any) : PlaybackEvent()
    class ManifestRefreshEvent(val manifest: Any, val updateType: Int, val isFinal: Boolean) : PlaybackEvent()
    class MediaUriEvent(val uri: Uri, val startMsValue: Long, val sizeBytes: Long, internal val endMs: Long) : PlaybackEvent()
    class TrackLoadEvent(val track: MediaFormat, val loadStartMs: Long, internal val loadEndMs: Long, internal val bytesLoaded: Long) : PlaybackEvent()

    /**
     * These two events accept a null loadInfo, while LoadStartEvent and LoadEndEvent below require
     * a non-null MediaLoadEventInfo.
     */
    class LoadStartedEvent(
        val loadInfo: MediaLoadEventInfo?
    ) : PlaybackEvent()

    class LoadCompletedEvent(
        val loadInfo: MediaLoadEventInfo?
    ) : PlaybackEvent()

    class LoadStartEvent(val mediaLoadEventInfo: MediaLoadEventInfo) : PlaybackEvent()
    class LoadEndEvent(val mediaLoadEventInfo: MediaLoadEventInfo) : PlaybackEvent()

    /**
     * reasonValue is passed as a raw Int, with no enum applied here.
     */
    class SeekEvent(val reasonValue: Int, val positionMs: Long) : PlaybackEvent()

    class OffsetEvent(internal val windowMs: Long, val offsetMsValue: Long) : PlaybackEvent()
    class BandwidthEvent(internal val bitrate: Long, val durationMs: Long, internal val playbackSpeed: Float, val isLive: Boolean) : PlaybackEvent()
    class FormatChangeEvent(val oldFormat: Format, internal val newFormat: Format) : PlaybackEvent()
    class SpeedModeEvent(internal val mode: Mode, val speed: Float) : PlaybackEvent()

    /**
     * format is nullable, so a null can be delivered for the given trackType.
     */
    class FormatEvent(val trackType: Int, val format: MediaFormat?) : PlaybackEvent()

    class DecoderInitEvent(val trackType: Int, val decoderName: String, val initTimeMs: Long) : PlaybackEvent()
    class ContentProtectionEvent(internal val contentProtection: ContentProtection) : PlaybackEvent()

    class DurationEvent(val startMs: Long, val endMs: Long) : PlaybackEvent()

    class ThroughputEvent(
        val pieceCount: Int,
        val startTimeMs: Long,
        val endTimeMs: Long,
    ) : PlaybackEvent()

    class ThreadStatsEvent(
        val threadName: String,
        val startMs: Long,
        val waitMs: Long,
        val cpuMs: Long,
        val blockedMs: Long,
        val totalMs: Long
    ) : PlaybackEvent()

    /**
     * The qualified name is required: inside PlaybackEvent the bare name AdErrorEvent would
     * resolve to this nested class itself rather than to the top-level ui.AdErrorEvent.
     */
    class AdErrorEvent(val adErrorEvent: ui.AdErrorEvent) : PlaybackEvent()

    @Deprecated("since gsmo 3.0.1")
    class AudioVideoStatsEvent(val bpm: Float, val bufferedSeconds: Float, val bvm: Float) : PlaybackEvent()

    /**
     * Open so that subclasses such as QualityLogEvent can fix the destination. With no arguments
     * it has an empty dest and message, level Log.DEBUG, the current time, and null extras.
     */
    open class LogEvent(
        val dest: String = "",
        val message: String = "",
        val level: Int = Log.DEBUG,
        val timestampMs: Long = System.currentTimeMillis(),
        val extras: Map<String, String>? = null
    ) : PlaybackEvent() {
        object Destinations {

            // Known log destinations; any other destination may be passed as a plain String.
            const val LOG_MESSAGE_QUALITY = "LogMessage.Quality"
            const val LOG_MESSAGE_VOC = "LogMessage.Voc"
        }
    }

    /**
     * Passes no extras, so extras is always null for this subclass.
     */
    class QualityLogEvent constructor(
        message: String,
        level: Int = Log.DEBUG,
        timestampMs: Long = System.currentTimeMillis()
    ) : LogEvent(LogEvent.Destinations.LOG_MESSAGE_QUALITY, message, level, timestampMs)

    /**
     * type is an arbitrary string; the companion constants are names defined here, but any other
     * string is accepted, and value must be cast by the consumer.
     */
    class TypedEvent(
        internal val type: String,
        val value: Any
    ) : PlaybackEvent() {
        companion object {
            const val TYPE_ENABLED = "TYPE_ENABLED"
            const val TYPE_SCHEDULING = "TYPE_SCHEDULING"
            const val TYPE_SLEEPING = "TYPE_SLEEPING"
        }
    }

    class FactoryNameEvent constructor(val factoryName: String) : PlaybackEvent()
}
