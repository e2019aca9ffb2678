package podcast.player

import kotlinx.coroutines.flow.FlowCollector as j_2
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
        // player's current position with isStopping set.
        viewModel.seekTo(player.position, isStopping = true)
    }
}
