/*
 * Sets the frames-per-second value on the QoE event when invoked.
 */
package com.naver.prismplayer.analytics.qoe

internal class Fps(private val fps: Int) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.apply {
            fps(fps)
        }
    }
}
