// STAND-IN for the player SDK's core: makes a player with the factory of the configuration that
// ui.Player.Instance was initialized with.
package media

import player.VideoPlayer
import ui.Player

fun createVideoPlayer(): VideoPlayer {
    val config = checkNotNull(Player.Instance.config) { "Player.Instance is not initialized" }
    return config.playerFactory().createPlayer(config.application)
}
