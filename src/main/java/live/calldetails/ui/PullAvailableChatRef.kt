/*
 * Wraps pullAvailableChat on the view model as a () -> Unit callback.
 */
package live.calldetails.ui

class PullAvailableChatRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.pullAvailableChat()
    }
}
