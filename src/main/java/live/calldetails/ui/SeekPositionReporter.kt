package live.calldetails.ui

/**
 * Emits plain position [Long] values into a position callback.
 */
class SeekPositionReporter(
    private val onPosition: (Long) -> Unit,
) : suspend (Long) -> Unit {

    override suspend fun invoke(value: Long) {
        // The value is passed through unchanged, so zero and negative values also reach the
        // callback.
        onPosition(value)
    }
}
