/*
 * Creates threads for the ping pool named live-ping-pool-N-thread-M. N counts factories and M
 * counts threads made by this factory, and every thread is set to non-daemon with normal priority.
 */
package com.naver.prismplayer.live

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class LivePingThreadFactory : ThreadFactory {

    companion object {
        private val poolNumber = AtomicInteger(1)
    }

    private val group: ThreadGroup?
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    init {
        val s = System.getSecurityManager()
        // Threads join the security manager's group when one is installed, otherwise the group of
        // the thread that creates the factory.
        group = s?.threadGroup ?: Thread.currentThread().threadGroup
        namePrefix = "live-ping-pool-" + poolNumber.getAndIncrement() + "-thread-"
    }

    override fun newThread(r: Runnable): Thread {
        // A stack size of 0 requests no particular stack size.
        val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
        if (t.isDaemon) t.isDaemon = false
        if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY

        return t
    }
}
