/*
 * Suspending task that merges a batch of album items into the view model's media list and
 * publishes the whole list as UI models, clearing the loading flag.
 */
package co.evlera.zenvarex.feature.message.media

import domain.ChatAlbumItem
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import mapper.toMediaUiModel

internal class AppendListCoroutine(
    private val pendingItems: List<ChatAlbumItem>,
    private val viewModel: ChatMediaViewerViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // An empty batch returns before taking the lock, so the state is left unchanged.
        if (this.pendingItems.isEmpty()) {
            return
        }
        // Under the lock, existing ids win: [a, b] plus [b, c] gives [a, b, c].
        viewModel.mutex.withLock {
            // Merge the new items in, keeping only the first item for each id
            viewModel.mediaList = (viewModel.mediaList + pendingItems).distinctBy { it.id }
            val items = viewModel.mediaList
                .map { it.toMediaUiModel(false, viewModel.uiModelOption) }
                .toImmutableList()
            viewModel._uiState.update { state ->
                state.copy(isLoading = false, items = items)
            }
        }
    }
}
