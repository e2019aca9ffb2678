package podcast.player

import kotlinx.coroutines.flow.FlowCollector
import zenvarex.player.ZenvarexPlayerManager

class ErrorRecoveryCollector(
    private val viewModel: PodCastPlayerViewModel,
    private val player: ZenvarexPlayerManager,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Long>,
        error: Throwable,
    ) {
        // The error and collector are not used; every error leads to the same re-seek to the
        // player's current position with isStopping set.
        viewModel.seekTo(player.position, isStopping = true)
    }
}
