package live.calldetails.ui

import kotlinx.coroutines.flow.FlowCollector
import zenvarex.player.ZenvarexPlayerManager

/**
 * Error handler for the position update pipeline.
 * Reads the current player position and forwards it to the
 * position callback.
 */
class PositionErrorHandler(
    private val onPosition: (Long) -> Unit,
    private val player: ZenvarexPlayerManager,
) : suspend (FlowCollector<Long>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Long>, cause: Throwable) {
        // The cause is dropped and nothing is emitted to collector; the callback gets the player's
        // current position instead.
        onPosition(player.position)
    }
}
