package live.calldetails.ui

/**
 * Wraps onVodMoreClick as a () -> Unit for UI event parameters.
 */
class OpenVodSettingsRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onVodMoreClick()
    }
}
