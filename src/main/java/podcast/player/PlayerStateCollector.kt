package podcast.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import zenvarex.player.ZenvarexPlayerManager

// Shows the state while playing and hides it once paused, finished or failed.
class PlayerStateCollector(
  private val player: ZenvarexPlayerManager,
  private val fullScreenShown: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Playing wins when other flags are also set; if no flag matches, the shown value stays as it
    // was.
    when {
      player.isPlaying -> {
        fullScreenShown.value = true
      }
      player.isPaused || player.isFinishedState || player.isErrorState -> {
        fullScreenShown.value = false
      }
    }
  }
}
