/*
 * Measures running time across pause and resume cycles, reading time from an injected WallClock,
 * or from SystemWallClock by default.
 */
package app.util

class PausableStopwatch(
    private val clock: WallClock
) {
    /**
     * Zero means stopped; elapsed, pause and start all test this.
     */
    private var runStartedAt: Long = 0
    private var accumulatedElapsed: Long = 0

    constructor() : this(clock = SystemWallClock())

    private fun now(): Long = clock.now()

    /**
     * Example: start at 100, pause at 150, resume at 200, read at 230 gives 50 + 30 = 80.
     */
    val elapsed: Long
        get() = accumulatedElapsed + if (runStartedAt > 0) now() - runStartedAt else 0L

    fun pause() {
        if (runStartedAt == 0L) return
        accumulatedElapsed += now() - runStartedAt
        runStartedAt = 0
    }

    fun start(restart: Boolean = false) {
        if (restart) reset()
        if (runStartedAt > 0) return
        runStartedAt = now()
    }

    fun reset() {
        runStartedAt = 0
        accumulatedElapsed = 0
    }
}
