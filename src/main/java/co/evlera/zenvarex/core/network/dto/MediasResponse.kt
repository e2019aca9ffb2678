/*
 * Wraps a list of MediaResponse items with a Cursor; either may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class MediasResponse(
  val data: List<MediaResponse>?,
  val cursors: Cursor?,
)
