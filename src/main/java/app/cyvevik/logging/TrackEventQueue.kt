/*
 * Bounded buffer between code that records logs and NeloBufferConsumer. addTask refuses a task
 * when the queue already holds 1000 tasks or when the summed estimateSize has reached maxMemBytes.
 * takeTask blocks until a task arrives, and pollTask returns null when none is left. Initializing
 * the object starts NeloBufferConsumer.run on a single-thread executor, and the object's lock
 * keeps trackMemUsage in step with the queue.
 */
package app.cyvevik.logging

import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object TrackEventQueue {
    private const val CAPACITY = 1000

    /**
     * addTask compares this with the total before the new task is added, so the total can end
     * above this value.
     */
    var maxMemBytes: Long = 10 * 1024 * 1024L
    /**
     * Sum of estimateSize over queued NeloLogRunnable tasks; addTask, takeTask and pollTask change
     * it under the object's lock.
     */
    var trackMemUsage: Long = 0L

    private val trackQueue = LinkedBlockingQueue<Runnable>(CAPACITY)

    var executor: ExecutorService = createExecutor()

    /**
     * Starting the consumer here means it begins running as soon as anything first touches this
     * object.
     */
    init {
        executor.execute(NeloBufferConsumer)
    }

    /**
     * Calling this forces the object's initialization, which starts the consumer thread.
     */
    fun init() {
        // just for init
    }

    /**
     * The consumer loop holds the executor's only thread until stop, so any other runnable sent to
     * it waits in the unbounded queue.
     */
    fun createExecutor(): ThreadPoolExecutor {
        val threadFactory = NamedThreadFactory("Nelo.BufferQueueThread")
        return ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            threadFactory
        )
    }

    fun addTask(trackEventTask: Runnable) {
        try {
            // The memory check, the offer and the total update happen under one lock, so the total
            // matches exactly what was queued.
            synchronized(this) {
                if (trackMemUsage >= maxMemBytes) {
                    InternalLog.error(
                        InternalLogConfig.logger,
                        "mTrackEventTasks meets total max mem $trackMemUsage >= $maxMemBytes"
                    )
                    return
                }
                // offer does not block; it returns false when the queue already holds CAPACITY
                // tasks.
                val isOffered = trackQueue.offer(trackEventTask)
                if (!isOffered) {
                    InternalLog.error(
                        InternalLogConfig.logger,
                        String.format("addTrackEventTask: The queue is full, size is %s, add failed", trackQueue.size)
                    )
                } else {
                    if (trackEventTask is NeloLogRunnable) {
                        trackMemUsage += trackEventTask.estimateSize()
                    }
                }
            }
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "addTrackEventTask error", e)
        }
    }

    internal fun takeTask(): Runnable? {
        try {
            // take runs outside the lock, because holding the lock while blocked would stop
            // addTask from adding the very task take is waiting for.
            val retTask = trackQueue.take()
            synchronized(this) {
                if (trackQueue.isEmpty()) {
                    trackMemUsage = 0
                } else {
                    if (retTask is NeloLogRunnable) {
                        trackMemUsage -= retTask.estimateSize()
                    }
                }
            }
            return retTask
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "takeTrackEventTask error", e)
            return null
        }
    }

    internal fun pollTask(): Runnable? {
        try {
            synchronized(this) {
                // Polling inside the lock keeps the removal and the total update together; an
                // empty queue gives null and sets the total to zero.
                val retTask = trackQueue.poll()
                if (trackQueue.isEmpty()) {
                    trackMemUsage = 0
                } else {
                    if (retTask is NeloLogRunnable) {
                        trackMemUsage -= retTask.estimateSize()
                    }
                }
                return retTask
            }
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "pollTrackEventTask error", e)
            return null
        }
    }

    fun isQueueEmpty(): Boolean {
        return trackQueue.isEmpty()
    }
}
