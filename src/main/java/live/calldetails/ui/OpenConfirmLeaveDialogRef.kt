package live.calldetails.ui

/**
 * Zero-argument callback that forwards to openConfirmLeaveDialog on the held view model.
 */
class OpenConfirmLeaveDialogRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.openConfirmLeaveDialog()
    }
}
