/*
 * Matches a chat message whose localId equals the given string; DeleteMessageAction uses it to
 * remove matching messages.
 */
package co.evlera.zenvarex.feature.message.room

import zd.ChatMessage

internal class MessageIdMatcher(
    private val messageId: String,
) : Function1<ChatMessage, Boolean> {

    override operator fun invoke(it: ChatMessage): Boolean {
        return it.localId == messageId
    }
}
