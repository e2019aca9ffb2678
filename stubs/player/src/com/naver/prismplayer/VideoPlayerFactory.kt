// STAND-IN for the player SDK's core: makes the players of the app (see PlayerConfiguration.playerFactory).
package com.naver.prismplayer

import android.content.Context
import player.VideoPlayer

interface VideoPlayerFactory {
    fun createPlayer(context: Context): VideoPlayer
}
