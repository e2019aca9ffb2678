package live.calldetails.ui

/**
 * Callback that forwards each heart tap to incrementRefreshTrigger on the receiver.
 */
class OnClickHeartRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.incrementRefreshTrigger()
    }
}
