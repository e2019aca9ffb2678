package live.calldetails.ui

/**
 * Callback bound to endCall; onVodCloseClick has its own separate wrapper.
 */
class LeaveLiveCallRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.endCall()
    }
}
