// STAND-IN for the player SDK's core (its AAR is in no registry): the SDK's player interface and its
// entry point as the copy's files call them. The app plays through player.VideoPlayer
// (player.ExoVideoPlayer, on androidx.media3); no class of the build implements Player2.
package ui

import com.naver.prismplayer.PlayerConfiguration

interface Player2 {
    /** The SDK's entry point: the configuration that ui.Player.Instance was initialized with. */
    companion object Instance {
        fun get(): PlayerConfiguration = checkNotNull(Player.Instance.config) { "Player.Instance is not initialized" }
    }
}
