/*
 * Library screen state: starts not loading, with isFavorite defaulting to true.
 */
package feature.podcast.library

data class LibraryUiState(
    val isLoading: Boolean = false,
    val isFavorite: Boolean = true
)
