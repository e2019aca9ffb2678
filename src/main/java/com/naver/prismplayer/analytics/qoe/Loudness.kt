/*
 * Writes output integrated loudness and loudness difference onto the QoE event.
 */
package com.naver.prismplayer.analytics.qoe

internal class Loudness(private val integratedLoudness: Float, private val loudnessDifference: Float) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.apply {
            // toLong truncates toward zero, so -23.7 is sent as -23.
            audioOutputIntegratedLoudness(integratedLoudness.toLong())
            audioLoudnessDifference(loudnessDifference.toLong())
        }
    }
}
