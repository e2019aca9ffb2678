package live.calldetails.ui

/**
 * Callback that calls close on the receiver each time it runs.
 */
class GoBackWithResultRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.close()
    }
}
