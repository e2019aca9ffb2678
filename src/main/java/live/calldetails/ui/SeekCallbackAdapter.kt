package live.calldetails.ui

// Forwards the slider's float value truncated to a Long.
class SeekCallbackAdapter(
    private val onSeek: (Long) -> Unit
) : (Float) -> Unit {

    /**
     * Truncates toward zero: 12.9f gives 12, -0.7f gives 0, and NaN gives 0.
     */
    override fun invoke(value: Float) {
        onSeek(value.toLong())
    }
}
