/*
 * Wraps onChatTextChange on the view model as a (String) -> Unit callback.
 */
package live.calldetails.ui

class ChatTextChangeRef(
    private val receiver: CallDetailsViewModel
) : Function1<String, Unit> {

    override fun invoke(msg: String) {
        receiver.onChatTextChange(msg)
    }
}
