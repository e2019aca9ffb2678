package podcast.player

import age.verification.Utils
import zenvarex.player.ZenvarexPlayerManager

// Formats the player's duration for display.
class PodcastTitleProvider(private val player: ZenvarexPlayerManager) : () -> String {
  /**
   * duration is read on every call, so the text follows later duration changes.
   */
  override fun invoke(): String = Utils.formatDuration(player.duration)
}
