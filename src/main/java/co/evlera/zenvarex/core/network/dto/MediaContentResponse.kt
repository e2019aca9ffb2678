/*
 * Network payload for a media attachment's type, urls, size and duration.
 */
package co.evlera.zenvarex.core.network.dto

data class MediaContentResponse(
  val mediaType: String?,
  val mediaUrl: String?,
  val thumbnailUrl: String?,
  val infraVideoId: String?,
  val height: Int?,
  val width: Int?,
  val duration: Long?,
)
