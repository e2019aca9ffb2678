/*
 * Stops loading and stores an error state built from the failure in the shared UI state.
 */
package co.evlera.zenvarex.feature.album.favorite

import kotlinx.coroutines.flow.update

internal fun UnlikeErrorStateUpdater(model: FavoriteViewModel): (Throwable) -> Unit = { ex ->
    model.uiState.update {
        // copy keeps every other field of the current state as it is.
        it.copy(
            isLoading = false,
            error = model.createErrorState(ex)
        )
    }
}
