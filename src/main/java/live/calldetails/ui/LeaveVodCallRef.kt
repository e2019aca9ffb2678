package live.calldetails.ui

/**
 * Callback bound to onVodCloseClick; endCall has its own separate wrapper.
 */
class LeaveVodCallRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onVodCloseClick()
    }
}
