/*
 * Function object that forwards every event to the view model's onEvent method.
 */
package app.chat.room

import app.chat.room.ChatAction as ChatRoomEvent

internal class HandleEventReference(receiver: ChatRoomViewModel) :
    Function1<ChatRoomEvent, Unit> {
    private val receiver = receiver

    override fun invoke(p1: ChatRoomEvent) {
        receiver.onEvent(p1)
    }
}
