/*
 * Describes one media item by its type, URLs, video id, dimensions and duration.
 */
package app.model

data class MediaContent(
    val mediaType: MediaType2,
    val mediaUrl: String,
    val thumbnailUrl: String,
    val infraVideoId: String,
    val height : Int,
    val width : Int,
    val duration : Long
)
