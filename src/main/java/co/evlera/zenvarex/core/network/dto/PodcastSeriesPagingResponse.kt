/*
 * Pairs one page of series results with its Cursor; either may be null.
 */
package co.evlera.zenvarex.core.network.dto

data class PodcastSeriesPagingResponse(
    val data: List<PodcastSeriesResponse>?,
    val cursors: Cursor?
)
