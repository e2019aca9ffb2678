// STAND-IN for the player SDK's core: one selectable stream of a media (g = its track id, j = its track).
package com.naver.prismplayer

import player.quality.MediaFormat

class I_2(private val trackId: String, private val track: MediaFormat) {
    fun g(): String = trackId
    fun j(): MediaFormat = track
}
