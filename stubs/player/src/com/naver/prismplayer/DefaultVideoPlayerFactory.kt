// STAND-IN for the player SDK's core: the default player factory, players on androidx.media3.
package com.naver.prismplayer

import android.content.Context
import player.ExoVideoPlayer
import player.VideoPlayer

open class DefaultVideoPlayerFactory : VideoPlayerFactory {
    override fun createPlayer(context: Context): VideoPlayer = ExoVideoPlayer(context)
}
