package podcast.search

/**
 * [query] is the text last searched for; null (or blank) before a search and after the text is
 * cleared, when the screen shows its hint instead of results.
 */
data class PodcastSearchUiState(
    val query: String? = null,
) {
    val hasItems: Boolean get() = !query.isNullOrBlank()
}
