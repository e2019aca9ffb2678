/*
 * Holds one snapshot of the chat media screen: loading flag, selection count and mode, pager
 * index, media list, active dialog and channel details; defaults give an empty list, no dialog and
 * index -1.
 */
package chat.album

import feature.media.uimodel.MediaItemUiModel
import app.model.ChannelDetail
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ChatMediaUiState(
    val isLoading: Boolean,
    val countSelectionItems: Int = 0,
    val isSelectMode: Boolean = false,
    val indexMediaPager: Int = -1,
    val mediaItems: ImmutableList<MediaItemUiModel> = persistentListOf(),
    val dialogState: DialogState = DialogState.NoDialog,
    val channelDetail: ChannelDetail? = null
)
