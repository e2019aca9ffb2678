// STAND-IN for the player SDK's core: one selectable stream of a media (g = its track id, j = its track).
package com.naver.prismplayer

import player.quality.MediaFormat

class MediaEntry(private val trackId: String, private val format: MediaFormat) {
    fun g(): String = trackId
    fun j(): MediaFormat = format

    /** The stream's track. */
    val track: MediaFormat get() = format
}
