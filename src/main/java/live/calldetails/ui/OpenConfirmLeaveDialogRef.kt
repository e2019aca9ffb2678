package live.calldetails.ui

/**
 * Zero-argument callback that forwards to onCloseClick on the held view model.
 */
class OpenConfirmLeaveDialogRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onCloseClick()
    }
}
