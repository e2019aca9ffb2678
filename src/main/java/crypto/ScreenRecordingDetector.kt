package crypto

import app.analytics2.AnalyticsListener
import app.analytics2.EventSnippet
import app.logging.nelo2.Logger
import app.util.TimeUtils
import app.util.ioToMain
import app.util.plusAssign
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.api.filterBy
import fk.Single
import kk.CompositeDisposable
import ui.Player2
import java.lang.ref.WeakReference

class ScreenRecordingDetector @JvmOverloads constructor(
        player: Player2,
        private val blockVideo: Boolean = true,
        private val screenRecorderNames: List<String> = Gpop.criminals.filterBy("screen_recorder").map {
            it.packageName
        }
) : AnalyticsListener {
    // Held weakly so the detector never keeps the player alive; once the player is collected,
    // state still updates but nothing is emitted.
    private val playerRef = WeakReference<Player2>(player)
    private val disposables = CompositeDisposable()
    private var currentRecorder: String = ""

    fun checkScreenRecorder() {
        Logger.d(TAG, "checkScreenRecorder")
        disposables += Single.create<String> { emitter ->
            if (!emitter.isDisposed) {
                // An empty string means no recorder was found.
                val recorderName = ScreenRecorderFinder.find(screenRecorderNames) ?: ""
                if (!emitter.isDisposed) emitter.onSuccess(recorderName)
            }
        }.ioToMain().subscribe( { recorder ->
            Logger.d(TAG, "recorder=`$recorder`")
            // Acts only on a change, so each start or stop emits one event.
            if (currentRecorder != recorder) {
                val prev = currentRecorder
                currentRecorder = recorder
                playerRef.get()?.also { player ->
                    if (blockVideo) {
                        player.setVideoDisabled("VIDEO_DISABLED", recorder.isNotEmpty())
                    }
                    if (recorder.isEmpty()) {
                        Logger.i(TAG, "Screen recording stopped. `$prev`")
                        player.emitEvent(EVENT_STOPPED, prev)
                    } else {
                        Logger.w(TAG, "Screen recording detected. `$recorder`")
                        player.emitEvent(EVENT_DETECTED, recorder)
                    }
                }
            }
        }, {})
    }

    @JvmField
    internal var lastCheckTime = 0L
    fun clearState() {
        disposables.clear()
        // Reset to "", first re-enabling video and emitting the stop for any recorder still held,
        // so the next detection after a reset emits EVENT_DETECTED again.
        val prev = currentRecorder
        currentRecorder = ""
        if (prev.isNotEmpty()) {
            // Checked again at once when playing resumes, so a recorder still running is blocked
            // again without waiting out the 5-second interval.
            lastCheckTime = 0L
            playerRef.get()?.also { player ->
                if (blockVideo) {
                    player.setVideoDisabled("VIDEO_DISABLED", false)
                }
                Logger.i(TAG, "Screen recording stopped. `$prev`")
                player.emitEvent(EVENT_STOPPED, prev)
            }
        }
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        // Ads and any non-playing state cancel a pending check and forget the last recorder.
        if (eventSnippet.isAdPlaying || eventSnippet.playerState != Player2.PlayerState.PLAYING) {
            clearState()
            return
        }
        // Check at most once every 5 seconds.
        val currentTime = TimeUtils.currentTimeMillis()
        // lastCheckTime starts at 0, so the first playing progress checks at once; clearState
        // resets it only when it releases a held recorder.
        if (currentTime - lastCheckTime < 5_000) return
        lastCheckTime = currentTime

        checkScreenRecorder()
    }

    override fun onReset(eventSnippet: EventSnippet) {
        clearState()
    }

    companion object {
        const val TAG = "ScreenRecordingDetector"
        const val EVENT_DETECTED = "EVENT_SCREEN_RECORDING_DETECTED"
        const val EVENT_STOPPED = "EVENT_SCREEN_RECORDING_STOPPED"
    }
}
