package com.naver.prismplayer.analytics.qoe

import app.logging.nelo2.Logger

/**
 * Logs a throwable's message and stack under the QoE tag; QoeSender passes it to its queue
 * subscription.
 */
internal object SendErrorLogger: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.error("QoE", "sendQoe error : ${throwable.message}", throwable)
    }

}
