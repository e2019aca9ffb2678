/*
 * Singleton event action that records an ad skip on the QoE event.
 */
package com.naver.prismplayer.analytics.qoe

internal object AdSkip : (Event) -> Unit {

    override fun invoke(qoe: Event) {
        qoe.adSkip()
    }
}
