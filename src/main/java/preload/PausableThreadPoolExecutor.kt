/*
 * Extends ThreadPoolExecutor so that queued tasks can be held back. pause sets a flag under a
 * lock. Each worker checks that flag in beforeExecute before starting its next task and waits on a
 * condition until resume clears the flag and wakes it. Tasks that are already running are not
 * stopped.
 */
package preload

import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

open class PausableThreadPoolExecutor : ThreadPoolExecutor {

    private var isPaused: Boolean = false

    private val pauseLock = ReentrantLock()

    private val unpaused: Condition = pauseLock.newCondition()

    constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>)
            : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue)

    constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>, threadFactory: ThreadFactory)
            : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory)

    constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>, handler: RejectedExecutionHandler)
            : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler)

    constructor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>, threadFactory: ThreadFactory, handler: RejectedExecutionHandler)
            : super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler)

    override fun beforeExecute(t: Thread, r: Runnable) {
        super.beforeExecute(t, r)
        pauseLock.lock()
        try {
            // A loop rather than a single wait, so a spurious wakeup, or a pause set again before
            // this thread regains the lock, sends it back to waiting.
            while (isPaused) unpaused.await()
        } catch (ie: InterruptedException) {
            // An interrupt ends the wait early, and the task then runs despite the pause. The
            // interrupt flag is restored so the task can still see it.
            t.interrupt()
        } finally {
            pauseLock.unlock()
        }
    }

    /**
     * Pause the execution.
     */
    open fun pause() {
        pauseLock.lock()
        try {
            isPaused = true
        } finally {
            pauseLock.unlock()
        }
    }

    /**
     * Resume the execution.
     */
    open fun resume() {
        pauseLock.lock()
        try {
            isPaused = false
            // signalAll rather than signal, because every paused worker waits on this same
            // condition.
            unpaused.signalAll()
        } finally {
            pauseLock.unlock()
        }
    }
}
