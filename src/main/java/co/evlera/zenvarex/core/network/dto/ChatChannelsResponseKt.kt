/*
 * Converts a channel list response into ChatChannels, filling in defaults for absent fields.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.ChatChannels

/**
 * Used when the response has no polling interval.
 */
private const val DEFAULT_POLLING_SEC = 10

fun ChatChannelsResponse.toDomain() = ChatChannels(
    data = data?.map { it.toDomain() } ?: emptyList(),
    total = total ?: 0,
    pollingSec = pollingSec ?: DEFAULT_POLLING_SEC
)
