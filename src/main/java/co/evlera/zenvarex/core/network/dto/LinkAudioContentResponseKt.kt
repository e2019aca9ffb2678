package co.evlera.zenvarex.core.network.dto

import app.model.LinkAudioContent

/**
 * Maps the linked audio payload to LinkAudioContent, turning nulls into empty strings.
 */
fun LinkAudioContentResponse.toDomain() = LinkAudioContent(
    url = url ?: "",
    type = type ?: ""
)
