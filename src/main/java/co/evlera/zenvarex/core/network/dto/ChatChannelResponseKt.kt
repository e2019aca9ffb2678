/*
 * Assembles a chat channel, reusing the channel detail mapper. me and latestMessage stay null when
 * absent, and the counts default to zero.
 */
@file:JvmName("ChatChannelResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.ChatChannel

fun ChatChannelResponse.toDomain(): ChatChannel {
    return ChatChannel(
        channelDetail = chatChannel.toDomain(),
        me = me?.toDomain(),
        lastReadCursorIndex = lastReadCursorIndex ?: 0,
        newCount = newCount ?: 0,
        latestMessage = latestMessage?.toDomain(),
    )
}
