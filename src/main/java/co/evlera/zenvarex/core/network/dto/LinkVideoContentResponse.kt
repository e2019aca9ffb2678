/*
 * Network payload for linked video: url, type, height and width.
 */
package co.evlera.zenvarex.core.network.dto

data class LinkVideoContentResponse(
    val url: String?,
    val type: String?,
    val height: Int?,
    val width: Int?,
)
