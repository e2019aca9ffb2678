// STAND-IN for the player SDK's core: a realtime stream is live media without a seekable window.
package playback

import player.VideoPlayer

fun isRealtime(player: VideoPlayer?): Boolean {
    val media = player?.media ?: return false
    return media.isLive() && !media.isSeekable()
}
