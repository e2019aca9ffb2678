/*
 * Network payload for linked audio, with a nullable url and type.
 */
package co.evlera.zenvarex.core.network.dto

data class LinkAudioContentResponse(
    val url: String?,
    val type: String?,
)
