/*
 * Delays launching a token's work by a timeout, keeping one pending runnable per token in a
 * lock-guarded map so it can be cancelled or replaced before it fires.
 */
package app.scheduling

import scheduler.CacheStrategy
import work.WorkLauncher
import work.WorkToken
import java.util.concurrent.TimeUnit

class TimeLimiter @JvmOverloads constructor(
    private val runnableScheduler: CacheStrategy,
    private val launcher: WorkLauncher,
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {

    private val pendingRunnables = mutableMapOf<WorkToken, Runnable>()
    private val lock = Any()

    private fun launchToken(token: WorkToken) {
        launcher.launch(token, 4 - 1)
    }

    fun cancel(token: WorkToken) {
        // The map is changed under the lock, and the removed runnable is cancelled after the lock
        // is released; an unknown token cancels nothing.
        synchronized(lock) {
            pendingRunnables.remove(token)
        }?.let { runnableScheduler.cancel(it) }
    }

    // Launches the token's work once the timeout has passed, unless it is cancelled first.
    fun schedule(token: WorkToken) {
        val runnable = Runnable { launchToken(token) }
        synchronized(lock) {
            // put returns the token's earlier runnable, and cancelling it means a rescheduled
            // token has only its newest timer left.
            pendingRunnables.put(token, runnable)
        }?.let { runnableScheduler.cancel(it) }
        runnableScheduler.schedule(timeoutMillis, runnable)
    }
}
