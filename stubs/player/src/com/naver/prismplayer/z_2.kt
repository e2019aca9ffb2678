// STAND-IN for the player SDK's core: makes the players of the app (see W_2.f).
package com.naver.prismplayer

import android.content.Context
import player.VideoPlayer

interface z_2 {
    fun createPlayer(context: Context): VideoPlayer
}
