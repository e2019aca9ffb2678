@file:JvmName("ChannelMessagesResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.ChannelMessages

fun ChannelMessagesResponse.toDomain(): ChannelMessages {
    return ChannelMessages(
        data =
            data?.map {
                it.toDomain()
            } ?: emptyList(),
        pollingSec = pollingSec ?: DEFAULT_POLLING_SEC,
        currentDeletedMessageIds = currentDeletedMessageIds ?: emptyList(),
        artistLastReadDate = artistLastReadDate ?: 0,
        before = cursors?.before,
        next = cursors?.next,
    )
}

/**
 * Used when the response omits pollingSec, so clients poll every 10 seconds.
 */
private const val DEFAULT_POLLING_SEC = 10
