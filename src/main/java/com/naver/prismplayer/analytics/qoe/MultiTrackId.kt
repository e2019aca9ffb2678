/*
 * Records the selected multi-track's id on the QoE event when invoked.
 */
package com.naver.prismplayer.analytics.qoe

import app.media.MultiTrack

internal class MultiTrackId(private val track: MultiTrack) : (Event) -> Unit {
    override fun invoke(qoe: Event) {
        qoe.multiTrackId(track.id)
    }
}
