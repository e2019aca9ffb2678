/*
 * Calls trigger once content playback reaches delayMs. The listener registered at construction
 * starts a repeating position poll on PLAYING, unless an ad is playing, and cancels it in any
 * other state; seek starts feed the same check. onPositionUpdated holds the threshold test and
 * fired flag, shared by polls, seeks and outside callers, until release resets it.
 */
package app.util

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import fk.B_2
import ik.a_2
import kk.c_2
import playback.Player2
import ui.PlayerListener

/*
 * AdProgressTrigger 는 재생 위치가 delayMs 로 지정된 목표시간을 지났을 때 trigger 를 실행하는 클래스다.
 */
internal class AdProgressTrigger(
    private val player: Player2?,
    private val delayMs: Long,
    private var trigger: () -> Unit
) {
    private var timerJob: c_2? = null
    private var fired = AtomicBoolean(false)

    private val adListener = object : PlayerListener {
        override fun onStateChanged(state: Player2.PlayerState) {
            when (state) {
                // 재생하는 시점에 타이머 재생성
                Player2.PlayerState.PLAYING -> {
                    // Ads also report PLAYING, so no poll runs during an ad.
                    if (player?.isPlayingAd == true) return

                    scheduleTimer()
                }
                else -> {
                    disposeTimer()
                }
            }
        }

        override fun onSeekStarted(startPosition: Long, endPosition: Long, fromUser: Boolean) {
            if (player?.isPlayingAd == true) return

            onPositionUpdated(startPosition)
        }
    }

    init {
        player?.addEventListener(adListener)
    }

    fun release() {
        disposeTimer()
        player?.removeEventListener(adListener)
        fired.set(false)
    }

    // fired 는 정확한 시간에 단 한번만 실행되게 하기 위함이다.
    fun onPositionUpdated(position: Long) {
        // Example: with delayMs 5000, position 4000 is ignored and 6000 fires; later positions do
        // nothing. Position 0 never fires, even if delayMs is 0.
        if (position > 0 && delayMs <= position && fired.get().not()) {
            trigger()
            fired.set(true)
        }
    }

    private fun disposeTimer() {
        timerJob?.dispose()
        timerJob = null
    }

    // 1초(1000ms)마다 현재 재생되는 위치를 체크한다.
    private fun scheduleTimer() {
        disposeTimer()
        timerJob = B_2.f3(0L, 1_000L, TimeUnit.MILLISECONDS, a_2.b())
            .E5 {
                player?.let {
                    val position = it.currentPosition
                    onPositionUpdated(position)
                }
            }
    }

}
