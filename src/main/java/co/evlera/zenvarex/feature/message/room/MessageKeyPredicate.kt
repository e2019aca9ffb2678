/*
 * Matches a chat message whose key equals the key given at construction.
 */
package co.evlera.zenvarex.feature.message.room

import chat.ChatMessage

class MessageKeyPredicate(
    private val key: String,
) : (ChatMessage) -> Boolean {

    override fun invoke(msg: ChatMessage): Boolean {
        return msg.key == key
    }
}
