/*
 * Shared playback constants, state groupings and Player extension helpers that forward events,
 * analytics and logs to the player's optional listeners or dispatcher, and edit track data on its
 * current media.
 */
package ui

import android.util.Log
import java.util.EnumSet

const val DEFAULT_PLAYBACK_RATE: Float = 1.0f

const val DEFAULT_TIMEOUT: Long = 20000L

/**
 * Covers states from preparation through pause; FINISHED is excluded, unlike the set below.
 */
val PREPARING_OR_ACTIVE_STATES =
    EnumSet.of(
        Player.PlayerState.PREPARING,
        Player.PlayerState.PLAYING,
        Player.PlayerState.BUFFERING,
        Player.PlayerState.PAUSED
    )

/**
 * PREPARING is left out and FINISHED is included.
 */
val PLAYING_OR_ENDED_STATES =
    EnumSet.of(
        Player.PlayerState.PLAYING,
        Player.PlayerState.BUFFERING,
        Player.PlayerState.PAUSED,
        Player.PlayerState.FINISHED
    )

fun Player.sendAnalytics(analyticsEvent: LogType) {
    analyticsListener?.invoke(analyticsEvent)
}

fun Player.sendEvent(event: PlayerEvent) {
    eventListener?.invoke(event)
}

fun Player.sendEvents(vararg events: PlayerEvent) {
    events.forEach { sendEvent(it) }
}

fun Player.PlayerState.isActiveState(): Boolean = PREPARING_OR_ACTIVE_STATES.contains(this)

fun Player.PlayerState.isPlayableState(): Boolean = PLAYING_OR_ENDED_STATES.contains(this)

/**
 * Only true entries are applied, so a false entry never re-enables a track.
 */
fun Player.applyTrackDisables(trackDisables: Map<Int, Boolean>) {
    for ((i, disabled) in trackDisables) {
        if (disabled) {
            setTrackDisabled(i, disabled)
        }
    }
}

/**
 * Wraps the name, payload and sync flag in an Action and dispatches it.
 */
fun Player.sendLog(name: String, payload: Any? = null, needSynchronized: Boolean = false) =
    dispatch(Action(name, payload, needSynchronized))

/**
 * Sent as a quality event at DEBUG level unless told otherwise; nothing happens without an
 * analytics listener.
 */
fun Player.sendMessage(message: String, level: Int = Log.DEBUG) {
    analyticsListener?.invoke(LogType.QualityLogEvent(message, level))
}

fun Player.putTrackName(trackIndex: Int, trackName: String?) {
    val mediaItem = media ?: return
    // Copies the headers, sets the track's name (null allowed) and stores a fresh immutable map;
    // no media means no change.
    mediaItem.headers = (media?.headers?.toMutableMap()?.also { it[trackIndex] = trackName }?.toMap() ?: emptyMap())
}

fun Player.selectTrack(priority: Int) {
    val mediaItem = media ?: return
    mediaItem.setPriority(priority)
}
