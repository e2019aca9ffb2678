/*
 * Moves buffered log tasks from TrackEventQueue onto a one-thread pool that runs them in order.
 * The run loop is started by TrackEventQueue on its own thread. It blocks on takeTask and hands
 * each task to pool. stop sets the volatile flag and, if the queue is empty, adds a no-op task so
 * a blocked take returns. Once the flag is seen, run drains the remaining tasks with pollTask and
 * shuts the pool down. Both queues limit memory by summing NeloLogRunnable.estimateSize, and any
 * task the pool cannot queue is dropped and logged.
 */
package app.cyvevik.logging

import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object NeloBufferConsumer: Runnable {
    /**
     * Cap on the summed estimateSize of tasks in the pool's queue, 10,485,760; estimateSize counts
     * characters, so this is a character count rather than bytes.
     */
    private const val MAX_MEM_BYTES = 10 * 1024 * 1024L
    /**
     * Item capacity of the pool's work queue; run logs a message after a hand-off that leaves the
     * queue holding exactly this many tasks.
     */
    private const val MAX_QUEUE_SIZE = 2000
    /**
     * Used as both the core and the maximum pool size, so the pool has one worker and tasks run
     * one at a time in the order they were handed over.
     */
    private const val LEVEL_NORMAL = 1

    private val trackQueue = TrackEventQueue
    /**
     * Stays null if construction in init throws; the later pool!! calls in run then throw, and
     * run's catch logs the error.
     */
    private var pool: ThreadPoolExecutor? = null
    /**
     * Volatile so that the write made by stop on a caller's thread is seen by the loop in run.
     */
    @Volatile
    var stopped = false
        private set

    /**
     * Does nothing when run; it is added only so that a takeTask blocked on an empty queue returns
     * after stop.
     */
    private object NoOpTask : Runnable {
        override fun run() {}
    }

    init {
        try {
            // When the single worker is busy, execute offers the task to MemoryLimitedQueue; if
            // that offer returns false, the task goes to LoggingDiscardPolicy instead.
            pool = ThreadPoolExecutor(
                LEVEL_NORMAL,
                LEVEL_NORMAL,
                0L,
                TimeUnit.MILLISECONDS,
                MemoryLimitedQueue(),
                NamedThreadFactory("Nelo.BufferConsumerThread"),
                LoggingDiscardPolicy()
            )
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "init EventBufferConsumer error", e)
        }
    }

    fun stop() {
        stopped = true
        // Wake the consumer loop if it is blocked on take()
        if (trackQueue.isQueueEmpty()) {
            trackQueue.addTask(NoOpTask)
        }
    }

    override fun run() {
        try {
            while (stopped.not()) {
                val task = trackQueue.takeTask()
                pool!!.execute(task)

                // Checked after each hand-off; while the queue stays this full, the next execute
                // is refused unless the worker has taken a task in between.
                if (pool!!.queue.size == MAX_QUEUE_SIZE) {
                    InternalLog.info(
                        InternalLogConfig.logger,
                        "run: mPool.getQueue().size() is full"
                    )
                }
            }

            // Drains tasks queued before the stop was seen; pollTask returns null once the queue
            // is empty, which ends the loop.
            while (true) {
                val task = trackQueue.pollTask()
                if (task == null) {
                    break
                } else {
                    pool!!.execute(task)
                }
            }

            // shutdown still runs tasks already in the pool's queue but accepts no new ones.
            pool!!.shutdown()
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "run EventBufferConsumer error", e)
        }
    }

    /**
     * Work queue that refuses new tasks once the estimated size of queued NeloLogRunnable tasks
     * reaches MAX_MEM_BYTES, in addition to the 2000-item limit.
     */
    private class MemoryLimitedQueue<E> : LinkedBlockingQueue<E>(MAX_QUEUE_SIZE) {
        @Volatile
        var memUsage: Long = 0

        override fun offer(e: E): Boolean {
            // The check uses the total before this task is added, so one large task can push the
            // total past the limit. For example, at 10,485,700 a 500-character task is accepted,
            // the total becomes 10,486,200, and the next offer is refused.
            if (memUsage >= MAX_MEM_BYTES) {
                InternalLog.error(
                    InternalLogConfig.logger,
                    "MaxMemQueue meets total max mem $memUsage >= $MAX_MEM_BYTES"
                )
                return false
            }

            val added = super.offer(e)
            try {
                if (added && e is NeloLogRunnable) {
                    synchronized(this) { memUsage += e.estimateSize() }
                }
            } catch (exception: Exception) {
                InternalLog.error(InternalLogConfig.logger, "MaxMemQueue offer error", exception)
            }
            return added
        }

        override fun take(): E {
            val retTask = super.take()
            try {
                // Resetting to zero whenever the queue drains restarts the total from an exact
                // value, instead of relying on every subtraction matching its earlier addition.
                if (isEmpty()) {
                    memUsage = 0
                } else {
                    if (retTask is NeloLogRunnable) {
                        synchronized(this) { memUsage -= retTask.estimateSize() }
                    }
                }
            } catch (e: Exception) {
                InternalLog.error(InternalLogConfig.logger, "MaxMemQueue take error", e)
            }

            return retTask
        }

        /**
         * Same accounting as take, for the timed variant; a null result on timeout is not a
         * NeloLogRunnable, so nothing is subtracted.
         */
        override fun poll(timeout: Long, unit: TimeUnit?): E? {
            val retTask = super.poll(timeout, unit)
            try {
                if (isEmpty()) {
                    memUsage = 0
                } else {
                    if (retTask is NeloLogRunnable) {
                        synchronized(this) { memUsage -= retTask.estimateSize() }
                    }
                }
            } catch (e: Exception) {
                InternalLog.error(InternalLogConfig.logger, "MaxMemQueue poll error", e)
            }

            return retTask
        }

        /**
         * Only a successful removal changes the total; removing an element that is not in the
         * queue leaves the total untouched.
         */
        override fun remove(element: E): Boolean {
            val remove = super.remove(element)
            try {
                if (remove && isEmpty()) {
                    memUsage = 0
                } else {
                    if (remove && element is NeloLogRunnable) {
                        synchronized(this) { memUsage -= element.estimateSize() }
                    }
                }
            } catch (e: Exception) {
                InternalLog.error(InternalLogConfig.logger, "MaxMemQueue remove error", e)
            }

            return remove
        }

        override val size: Int
            get() = super.size
    }

    /**
     * Discard policy that also logs each rejected task.
     */
    private class LoggingDiscardPolicy : ThreadPoolExecutor.DiscardPolicy() {
        /**
         * The parent policy discards the task silently; this override adds a log line naming the
         * task and the executor.
         */
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            super.rejectedExecution(runnable, executor)
            InternalLog.error(
                InternalLogConfig.logger,
                "rejectedExecution: Task $runnable rejected from $executor"
            )
        }
    }
}
