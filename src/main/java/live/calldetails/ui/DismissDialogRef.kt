package live.calldetails.ui

/**
 * Callback that calls dismissPopup on the receiver and keeps no state of its own.
 */
class DismissDialogRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.dismissPopup()
    }
}
