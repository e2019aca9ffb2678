/*
 * Carries one media item's MIME type string, which may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class MediaMetadata(
  val mime: String?,
)
