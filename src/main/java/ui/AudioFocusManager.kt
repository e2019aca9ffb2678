/*
 * Tracks Android audio focus on behalf of an AudioSink and reports focus changes to a
 * PlaybackListener. Callers drive it through setProperties, requestAudioFocus, abandonAudioFocus
 * and reset. On API 26 and later one AudioFocusRequest is built on the first request and reused,
 * while older releases use the deprecated stream-based calls. The system calls back into
 * onAudioFocusChange, which maps the change to a state number, stores it and passes both new and
 * previous state to the listener. The state field and the suppressNextChange flag are shared
 * between these caller-side calls and the callbacks.
 */
package ui

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.logging.nelo2.Logger

/**
 * The focusGain default is the listener's getBufferPercent() value, or GAIN when there is no
 * listener, and a null listener later turns any gain into FOCUS_TYPE_NONE.
 */
class AudioFocusManager(
    context: Context,
    private val audioFocusOwner: AudioSink,
    private val listener: PlaybackListener? = DefaultAudioFocusHandler(),
    private val streamType: Int = AudioManager.STREAM_MUSIC,
    focusGain: Int = listener?.getBufferPercent() ?: GAIN
) {
    private val audioManager = checkNotNull(ContextCompat.getSystemService(context, AudioManager::class.java))
    /**
     * With no listener the gain is FOCUS_TYPE_NONE, so requestAudioFocus reports STATE_GRANTED
     * without asking the system.
     */
    private val focusGain: Int = if (listener == null) FOCUS_TYPE_NONE else focusGain

    /**
     * Holds STATE_NONE, STATE_GRANTED or the raw values 2, 3 and 4 written by onAudioFocusChange,
     * and changes only through setState.
     */
    var state = STATE_NONE
        private set
    /**
     * Set by abandonAudioFocus, cleared by requestAudioFocus and by each focus callback, so it
     * hides at most one listener report.
     */
    private var suppressNextChange: Boolean = false
    /**
     * Built lazily and kept for later requests and for abandoning, so the listener flags it reads
     * are captured only once.
     */
    private var focusRequest: AudioFocusRequest? = null

    var tag: String = ""

    /**
     * Abandon the audio focus.
     *
     * @param forceAbandon when false, focus requested with [GAIN] is kept unless it has been lost.
     * @param suppressNext when true, the next focus change is not reported to the listener.
     */
    fun abandonAudioFocus(forceAbandon: Boolean = false, suppressNext: Boolean = false) {
        log(tag) { "abandonAudioFocus: current-state=${stateName(state)} forceAbandon=$forceAbandon" }

        // With no focus recorded nothing happens, and suppressNext is ignored.
        if (state != STATE_NONE) {
            suppressNextChange = suppressNext
            // Example: with gain GAIN, state STATE_GRANTED and forceAbandon false, focus and state
            // stay as they are, though suppressNextChange is still updated. A transient gain,
            // STATE_DELAYED or forceAbandon releases the focus.
            if (focusGain != GAIN || state == STATE_DELAYED || forceAbandon) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If no request was ever built there is nothing to release here, yet state
                    // still drops to STATE_NONE.
                    focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
                } else {
                    @Suppress("DEPRECATION")
                    audioManager.abandonAudioFocus(focusChangeListener)
                }
                setState(STATE_NONE)
            }
        }
    }

    /**
     * @return [STATE_NONE], [STATE_GRANTED] or [STATE_DELAYED]
     */
    fun requestAudioFocus(): Int {
        log(tag) { "requestAudioFocus: state=${stateName(state)}" }

        suppressNextChange = false
        // No-listener mode releases anything still recorded and reports granted without a system
        // request.
        if (focusGain == FOCUS_TYPE_NONE) {
            if (state != STATE_NONE) {
                abandonAudioFocus(true)
            }
            return STATE_GRANTED
        }

        // focus is requested again only when none is held or it was lost transiently (state 3)
        val skip = state != STATE_NONE && (listener == null || !listener.isEnded() || state != 3)
        // A failed or delayed system answer leaves state unchanged, and a delayed grant arrives
        // later through onAudioFocusChange as AUDIOFOCUS_GAIN.
        if (!skip && tryRequestFocus()) {
            setState(STATE_GRANTED)
        }

        // Transient loss 3 reports STATE_DELAYED, while the other loss states 2 and 4 fall to the
        // else branch and report STATE_GRANTED.
        return when (state) {
            STATE_NONE -> STATE_NONE
            3 -> STATE_DELAYED
            else -> STATE_GRANTED
        }
    }

    private fun tryRequestFocus(): Boolean {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                focusRequest = AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(streamType)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                    )
                    .setWillPauseWhenDucked(listener?.isStalled() ?: false)
                    .setAcceptsDelayedFocusGain(
                        when {
                            // Delayed gain is accepted when the listener reports muted, otherwise
                            // when it reports seekable, and never without a listener.
                            listener == null -> false
                            listener.isMuted() -> true
                            else -> listener.isSeekable()
                        }
                    )
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build()
            }

            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusChangeListener, streamType, focusGain)
        }

        log(tag) {
            val r = when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> "FAILED"
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> "GRANTED"
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> "DELAYED"
                else -> "UNKNOWN[$result]"
            }
            "requestAudioFocus... result=$r"
        }

        // Only an immediate grant counts as success, so AUDIOFOCUS_REQUEST_DELAYED returns false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun reset() {
        log(tag) { "reset: state=${stateName(state)}" }

        // Forced, so even held GAIN focus is released, and the resulting callback is still
        // reported because suppressNext defaults to false.
        abandonAudioFocus(true)
    }

    fun setProperties(playWhenReady: Boolean, volume: Float, playerState: Player.PlayerState): Int {
        log(tag) { "setProperties: playWhenReady=$playWhenReady, volume=$volume, playerState=$playerState" }

        // When not playing, the abandon is not forced, so held GAIN focus stays while a transient
        // gain is released, and callers get STATE_NONE either way.
        if (!playWhenReady) {
            abandonAudioFocus()
            return STATE_NONE
        } else if (volume == 0f && listener != null && listener.isPaused()) {
            // Muted while the listener is paused: focus is released under the same GAIN rule, the
            // resulting callback is hidden from the listener, and STATE_GRANTED is still returned.
            abandonAudioFocus(suppressNext = true)
            return STATE_GRANTED
        }

        return requestAudioFocus()
    }

    private fun setState(newState: Int) {
        if (state != newState) {
            state = newState

            log(tag) { "state: ${stateName(newState)}" }
        }
    }

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
        onAudioFocusChange(focusChange)
    }

    private fun onAudioFocusChange(focusChange: Int) {
        log(tag) { "onAudioFocusChange: $focusChange, state=${stateName(state)}" }

        val previousState = state
        // 1: focused, 2: lost, 3: lost transiently, 4: lost transiently, may duck
        val newState = when (focusChange) {
            // Every gain type maps to STATE_GRANTED, and unknown codes return early without
            // touching state or the suppress flag.
            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> STATE_GRANTED
            AudioManager.AUDIOFOCUS_LOSS -> 2
            // A transient loss while the listener reports buffering is treated as a full loss (2).
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                if (listener != null && listener.isBuffering()) {
                    2
                } else {
                    3
                }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> 4
            else -> return
        }

        setState(newState)
        if (previousState != state) {
            log(tag) { "state changed: ${stateName(state)} <- ${stateName(previousState)}" }
        }

        // The listener is told even when state did not change, unless the preceding
        // abandonAudioFocus call asked for suppression.
        if (!suppressNextChange) {
            listener?.onProgress(audioFocusOwner, state, previousState)
        }
        // Cleared unconditionally, so the suppression covers only this callback.
        suppressNextChange = false

        // STATE_DELAYED equals the full-loss value 2 (AUDIOFOCUS_REQUEST_DELAYED is 2). A full
        // loss, or a transient loss while buffering, therefore forces a release and resets state
        // to STATE_NONE after the listener has seen 2.
        if (state == STATE_DELAYED) {
            abandonAudioFocus(true)
        }
    }

    companion object {
        const val TAG = "AudioFocusManager"

        const val FOCUS_TYPE_NONE = 0

        const val STATE_NONE = AudioManager.AUDIOFOCUS_NONE
        const val STATE_GRANTED = AudioManager.AUDIOFOCUS_GAIN
        const val STATE_DELAYED = AudioManager.AUDIOFOCUS_REQUEST_DELAYED

        const val GAIN_NONE = AudioManager.AUDIOFOCUS_NONE
        const val GAIN = AudioManager.AUDIOFOCUS_GAIN
        const val GAIN_TRANSIENT = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        const val GAIN_TRANSIENT_MAY_DUCK = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        const val GAIN_EXCLUSIVE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE

        /**
         * The message lambda is evaluated only when Logger is enabled.
         */
        private fun log(tag: String, msg: () -> String) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, tag + msg())
            }
        }
    }
}
