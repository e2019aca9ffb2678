/*
 * Orders chat channels newest first by comparing lastUpdated with the arguments swapped.
 */
package co.evlera.zenvarex.feature.message.home

import og.ChatChannel

class ChannelDescendingComparator : Comparator<ChatChannel> {
    override fun compare(
        o1: ChatChannel,
        o2: ChatChannel,
    ): Int = compareValues(o2.lastUpdated, o1.lastUpdated)
}
