package podcast.player

import age.verification.Utils
import zenvarex.player.ZenvarexPlayerManager

// Formats the player's current position for display.
class DescriptionProvider(private val player: ZenvarexPlayerManager) : () -> String {
  /**
   * position is read on each call, so callers get its current value.
   */
  override fun invoke(): String = Utils.formatDuration(player.position)
}
