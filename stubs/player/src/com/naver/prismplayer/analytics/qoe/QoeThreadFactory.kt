// STAND-IN for the player SDK's core: the threads the QoE sender posts on.
package com.naver.prismplayer.analytics.qoe

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class QoeThreadFactory : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "QoE-${count.incrementAndGet()}").apply { isDaemon = true }
}
