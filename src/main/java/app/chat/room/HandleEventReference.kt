package app.chat.room

/**
 * Adapts receiver.handleEvent to a plain (ChatRoomEvent) -> Unit.
 */
internal class HandleEventReference(receiver: ChatRoomViewModel) :
    Function1<ChatRoomEvent, Unit> {
    private val receiver = receiver

    override fun invoke(p1: ChatRoomEvent) {
        receiver.handleEvent(p1)
    }
}
