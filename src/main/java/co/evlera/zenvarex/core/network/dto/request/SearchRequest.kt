/*
 * Holds the keyword for a search; equal keywords give equal requests.
 */
package co.evlera.zenvarex.core.network.dto.request

data class SearchRequest(
    val keyword: String,
)
