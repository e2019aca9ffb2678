/*
 * Album screen state: a loading flag, the sections (empty by default) and the subscription dialog
 * state, which starts with no dialog.
 */
package album.home

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import model.AlbumSection

internal data class AlbumSectionUiState(
    val isLoading: Boolean,
    val sections: ImmutableList<AlbumSection> = persistentListOf(),
    val dialogState: SubscriptionDialogState = SubscriptionDialogState.NoDialogState,
)
