/*
 * Copies the given audio track number onto the QoE event when invoked.
 */
package com.naver.prismplayer.analytics.qoe

internal class AudioTrackNumber(private val trackNumber: Int) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.apply {
            audioTrackNumber(trackNumber)
        }
    }
}
