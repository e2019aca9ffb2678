// STAND-IN for the player SDK's core: one selectable stream of a media (trackId = its track id, track = its track).
package com.naver.prismplayer

import player.quality.MediaFormat

class MediaEntry(private val trackId: String, private val format: MediaFormat) {
    fun trackId(): String = trackId

    /** The stream's track. */
    val track: MediaFormat get() = format
}
