package live.calldetails.ui

/**
 * Wraps onMoreClick as a () -> Unit for UI event parameters.
 */
class OpenLiveSettingsRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onMoreClick()
    }
}
