/*
 * Builds the cached thread pool with QoeThreadFactory on which QoeSender runs each HTTP post.
 */
package com.naver.prismplayer.analytics.qoe

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object ExecutorProvider : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newCachedThreadPool(QoeThreadFactory())
    }
}
