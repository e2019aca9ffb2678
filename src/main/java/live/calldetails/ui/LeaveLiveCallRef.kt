package live.calldetails.ui

/**
 * Callback bound to leaveLiveCall; leaveVodCall has its own separate wrapper.
 */
class LeaveLiveCallRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.leaveLiveCall()
    }
}
