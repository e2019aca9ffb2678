package live.calldetails.ui

import zenvarex.player.ZenvarexPlayerManager

/**
 * Forwards the current player position to [onPosition] each
 * time a Boolean signal arrives.
 */
class PositionReportAction(
    private val onPosition: (Long) -> Unit,
    private val player: ZenvarexPlayerManager,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        // The Boolean value is ignored, so every signal, true or false, reports the position read
        // at that moment.
        onPosition(player.position)
    }
}
