/*
 * Records the API call step on the QoE event, resetting media time and choosing the live or play
 * API from the flag.
 */
package com.naver.prismplayer.analytics.qoe

internal class ApiCall(private val isLive: Boolean) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.apply {
            mediaTime = 0
            if (isLive) {
                liveApi(true)
            } else {
                playApi(true)
            }
        }
    }
}
