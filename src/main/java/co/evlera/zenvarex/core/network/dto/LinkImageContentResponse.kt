/*
 * Network payload for a linked image's url, height and width.
 */
package co.evlera.zenvarex.core.network.dto

data class LinkImageContentResponse(
    val url: String?,
    val height: Int?,
    val width: Int?,
)
