package live.calldetails.ui

/**
 * Forwards every invocation to onResolutionMenuClick and keeps a strong reference to receiver.
 */
class OpenResolutionRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onResolutionMenuClick()
    }
}
