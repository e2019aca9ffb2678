/*
 * Wraps onResetChatStatus on the view model as a () -> Unit callback.
 */
package live.calldetails.ui

class ResetChatStatusRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.onResetChatStatus()
    }
}
