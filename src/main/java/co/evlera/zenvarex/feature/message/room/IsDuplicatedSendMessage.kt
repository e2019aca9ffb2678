/*
 * Matches a message whose senderId is below zero when a message with the same tempId is already in
 * the channel.
 */
package co.evlera.zenvarex.feature.message.room

import domain.ChannelState
import domain.ChatMessage

internal class IsDuplicatedSendMessage(
    private val channel: ChannelState,
) : (ChatMessage) -> Boolean {
    override fun invoke(it: ChatMessage): Boolean =
        it.senderId < 0L && channel.messages.map { cm -> cm.tempId }.contains(it.tempId)
}
