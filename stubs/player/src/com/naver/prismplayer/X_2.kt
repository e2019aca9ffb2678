// STAND-IN for the player SDK's core: the default player factory, players on androidx.media3.
package com.naver.prismplayer

import android.content.Context
import player.ExoVideoPlayer
import player.VideoPlayer

open class X_2 : z_2 {
    override fun createPlayer(context: Context): VideoPlayer = ExoVideoPlayer(context)
}
