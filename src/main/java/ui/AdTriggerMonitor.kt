/*
 * Fires a callback once the player's position falls inside a time window, polling every 100 ms on
 * the main thread while the player is playing or paused. State changes start or stop the poll. An
 * idle, error or finished state, or a hit in the window, releases the monitor: it disposes the
 * poll, removes the listener and clears the weak player reference.
 */
package ui

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * [Player2]가 [begin]에서 [length]만큼의 시간 동안 있으면 [callback]을 실행하는
 * 모니터
 */
class AdTriggerMonitor(
    player: Player2,
    private val begin: Long,
    private val length: Long,
    private val callback: () -> Unit
) : PlayerEventListener {

    /**
     * Once this reference is cleared, checkWindow returns at once.
     */
    private val playerRef = WeakReference(player)

    private var released: Boolean = false

    private var subscription: Disposable? = null

    /**
     * EMPTY marks the window as not yet computed; the first check computes it and then keeps it.
     */
    private var triggerWindow: LongRange = LongRange.EMPTY

    init {
        updateForState(player.state)
    }

    fun checkWindow() {
        val player = this.playerRef.get() ?: return

        if (triggerWindow.isEmpty()) {
            // A negative begin counts back from the end: duration 60000, begin -10000 and length
            // 5000 give 50000..55000, both ends inclusive.
            triggerWindow = if (begin < 0) {
                val windowStart = player.duration + begin
                val windowEnd = windowStart + length

                LongRange(windowStart, windowEnd)
            } else {
                val windowStart = begin
                val windowEnd = begin + length

                LongRange(windowStart, windowEnd)
            }
        }

        val begin = triggerWindow.first
        val end = triggerWindow.last
        val position = player.currentPosition

        if (begin <= position && position <= end) {
            callback()

            // Releasing right after the callback keeps it from firing again on later ticks.
            release()
        }
    }

    private fun release() {
        subscription?.dispose()
        subscription = null

        if (!released) {
            released = true

            val player = playerRef.get()
            if (player != null) {
                player.removePlayerEventListener(this)

                playerRef.clear()
            }
        }
    }

    fun startTimer() {
        // This guard keeps only one interval running at a time.
        if (subscription != null) return

        val s = Observable.interval(0, 100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                checkWindow()
            }
        subscription = s
    }

    fun updateForState(state: Player2.PlayerState) {
        if (state in activeStates) {
            startTimer()
        } else {
            subscription?.dispose()
            subscription = null

            if (state in idleStates) {
                release()
            }
        }
    }

    override fun onStateChanged(state: Player2.PlayerState) {
        updateForState(state)
    }

    companion object {
        val idleStates = setOf(
            Player2.PlayerState.IDLE,
            Player2.PlayerState.ERROR,
            Player2.PlayerState.FINISHED)
        val activeStates = setOf(Player2.PlayerState.PLAYING, Player2.PlayerState.PAUSED)
    }
}
