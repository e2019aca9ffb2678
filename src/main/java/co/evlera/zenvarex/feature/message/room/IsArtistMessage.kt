/*
 * Matches a message only when its sender type is ARTIST and the sender is an admin or listed in
 * the channel's artistIds.
 */
package co.evlera.zenvarex.feature.message.room

import domain.ChannelState
import domain.ChatMessage
import domain.ChatSenderType

internal class IsArtistMessage(
    private val channel: ChannelState,
) : (ChatMessage) -> Boolean {
    override fun invoke(it: ChatMessage): Boolean =
        (it.isAdmin || it.senderId in channel.artistIds) &&
            it.senderType == ChatSenderType.ARTIST
}
