package podcast.player

import jn.j_2
import zenvarex.player.ZenvarexPlayerManager

class ErrorRecoveryCollector(
    private val viewModel: PodCastPlayerViewModel,
    private val player: ZenvarexPlayerManager,
) {
    suspend operator fun invoke(
        collector: j_2<Long>,
        error: Throwable,
    ) {
        // The error and collector are not used; every error leads to the same re-seek to the
        // player's current position with forceReset set.
        viewModel.seekTo(player.position, forceReset = true)
    }
}
