/*
 * Predicate that matches chat messages whose message id equals the given call id.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.ChatMessage

class HiddenMessageFilter(private val callId: Long) : (ChatMessage) -> Boolean {
    override fun invoke(it: ChatMessage) = it.messageId() == callId
}
