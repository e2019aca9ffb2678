/*
 * Stamps the QoE event with the snippet's wall-clock time, resets media time, and records the
 * start of the live or play API step.
 */
package com.naver.prismplayer.analytics.qoe

import app.analytics2.EventSnippet

internal class ApiStart(private val snippet: EventSnippet, private val isLive: Boolean) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.apply {
            logTime = snippet.wall()
            mediaTime = 0
            if (isLive) {
                // Called with no argument here, while ApiCall passes true for the same step.
                liveApi()
            } else {
                playApi()
            }
        }
    }
}
