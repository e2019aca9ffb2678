package live.calldetails.ui

/**
 * Callback that forwards each heart tap to onClickHeart on the receiver.
 */
class OnClickHeartRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onClickHeart()
    }
}
