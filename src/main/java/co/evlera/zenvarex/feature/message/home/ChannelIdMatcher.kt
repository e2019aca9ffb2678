/*
 * Predicate that matches a chat channel whose channelId equals the id given at construction.
 */
package co.evlera.zenvarex.feature.message.home

import og.ChatChannel

class ChannelIdMatcher(
    private val channelId: String,
) : (ChatChannel) -> Boolean {
    override fun invoke(channel: ChatChannel): Boolean =
        channel.channelId == channelId
}
