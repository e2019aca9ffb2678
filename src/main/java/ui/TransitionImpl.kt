/*
 * Cross-fades two players by running an outgoing effect on the previous player and an incoming
 * effect on the next one, both timed from a shared start time. Each periodic tick passes the
 * elapsed milliseconds to every entry, which turns them into progress for its effect. When all
 * entries report finished, the end callback runs exactly once. `start` is ignored while
 * `startTime` is set, and only `stop` resets it, so `stop` must be called before another
 * transition can start.
 */
package ui

import android.os.SystemClock
import app.logging.nelo2.Logger
import ui.Scheduler.FadeAnimator
import util.addDisposableTo
import java.util.concurrent.TimeUnit

internal class TransitionImpl(
    private val outEffect: FadeAnimator = Scheduler.defaults,
    private val inEffect: FadeAnimator = Scheduler.defaults
) : Scheduler {

    companion object {
        private const val DELAY_MS = 50L
    }

    private val effectEntries = mutableListOf<EffectEntry>()

    var startTime = 0L
    private val isRunning: Boolean
        get() = startTime > 0L

    private var endAction: Runnable? = null

    private val disposables = kk.b_2()

    /**
     * An entry with a duration of zero or less is finished from the start, so its effect is never
     * faded.
     */
    class EffectEntry(val effect: FadeAnimator, val player: PlayerInstance) {

        var finished = effect.duration <= 0L
        private var lastProgress = -1f

        // Maps elapsed time to progress: with a duration of 500, t = 125 gives 0.25. A t of at
        // least the duration, or Long.MAX_VALUE, gives 1 and marks the entry finished. Returns
        // whether the entry is now finished.
        fun applyElapsed(t: Long): Boolean {
            if (finished) {
                return true
            }

            val progress = when {
                t == Long.MAX_VALUE || t >= effect.duration -> {
                    finished = true
                    1f
                }
                else -> t / effect.duration.toFloat()
            }

            // Skips repeated calls with the same progress; the initial -1 ensures the first call
            // always applies.
            if (lastProgress != progress) {
                lastProgress = progress
                effect.fade(player, progress)
            }

            return finished
        }
    }

    override fun start(prevPlayer: PlayerInstance, nextPlayer: PlayerInstance, onTransitionEnd: ((PlayerInstance, PlayerInstance) -> Unit)?) {
        if (isRunning) {
            return
        }

        startTime = SystemClock.elapsedRealtime()

        log { _, _ -> Logger.info(TAG, "start()") }

        effectEntries += EffectEntry(outEffect, prevPlayer)
        effectEntries += EffectEntry(inEffect, nextPlayer)

        endAction = Runnable {
            log { _, _ -> Logger.info(TAG, "onTransitionEnd()") }
            onTransitionEnd?.invoke(prevPlayer, nextPlayer)
        }

        // Applies progress 0 immediately so both players show their starting state before the
        // first tick. If both durations are zero or less, the end action already runs here.
        updateEffects(0L)

        // Ticks until the longest effect has run its course, then forces every effect to its end.
        val scheduler = ik.a_2.b()
        val subscription = fk.B_2.h3(DELAY_MS, TimeUnit.MILLISECONDS, scheduler)
            .c6(effectEntries.map { it.effect.duration }.maxOrNull() ?: 0L, TimeUnit.MILLISECONDS, scheduler)
            .Y1 {
                // Measured from `startTime`, so progress follows real time rather than the number
                // of ticks.
                val t = SystemClock.elapsedRealtime() - startTime
                updateEffects(t)
            }
            .R1 {
                // Long.MAX_VALUE drives every unfinished entry to progress 1, which lets the end
                // action run.
                updateEffects(Long.MAX_VALUE)
            }
            .S1 {
                updateEffects(Long.MAX_VALUE)
            }
            .D5()
        addDisposableTo(disposables, subscription)
    }

    fun updateEffects(t: Long) {
        effectEntries.forEach { entry ->
            if (!entry.finished) {
                if (entry.applyElapsed(t)) {
                    log { _, tag -> Logger.debug(tag, "completed: ${entry.effect}") }
                }
            }
        }

        // `endAction` is cleared before it runs, so later or nested calls cannot invoke the
        // callback a second time.
        if (effectEntries.all { it.finished }) {
            endAction?.let {
                endAction = null
                it.run()
            }
        }
    }

    override fun stop() {
        if (!isRunning) {
            return
        }
        startTime = 0L

        log { _, _ -> Logger.info(TAG, "stop()") }

        // Forces the effects to their end before clearing, so the end callback still runs on an
        // early stop.
        updateEffects(Long.MAX_VALUE)

        effectEntries.clear()

        disposables.f()
    }
}
