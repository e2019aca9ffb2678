/*
 * Suspending combiner that packs two channel collections into a ChannelsPair and keeps the
 * argument order, first then second.
 */
package co.evlera.zenvarex.feature.message.home

import c40.c_2
import og.ChannelsPair
import og.ChatChannel

class PoolingChannelsCombiner() : suspend (c_2<ChatChannel>, c_2<ChatChannel>) -> ChannelsPair {
    override suspend operator fun invoke(
        firstChannels: c_2<ChatChannel>,
        secondChannels: c_2<ChatChannel>,
    ) = ChannelsPair(firstChannels, secondChannels)
}
