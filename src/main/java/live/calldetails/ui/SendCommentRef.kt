package live.calldetails.ui

/**
 * Callback forwarding to sendChat; it carries no argument of its own.
 */
class SendCommentRef(
    private val receiver: CallDetailsViewModel
) : Function0<Unit> {

    override fun invoke() {
        receiver.sendChat()
    }
}
