/*
 * Predicate that matches chat messages whose key equals the target message's key.
 */
package co.evlera.zenvarex.feature.live.calldetails

import chat.ChatMessage

class LiveActionMatcher(private val target: ChatMessage) : (ChatMessage) -> Boolean {
    override fun invoke(it: ChatMessage) = it.key() == target.key()
}
