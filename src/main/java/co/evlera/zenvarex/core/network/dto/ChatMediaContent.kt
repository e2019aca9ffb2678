/*
 * Carries one chat media item's type, URLs, dimensions and duration; every field is nullable.
 */
package co.evlera.zenvarex.core.network.dto

data class ChatMediaContent(
    val mediaType: String?,
    val mediaUrl: String?,
    val thumbnailUrl: String?,
    val infraVideoId: String?,
    val height: Int?,
    val width: Int?,
    val duration: Int?
)
