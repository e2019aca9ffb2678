/*
 * Immutable state for the media viewer screen: a loading flag, the media items with the index to
 * show first, the download dialog state and optional channel details.
 */
package chat.media

import app.model.ChannelDetail
import feature.media.uimodel.MediaItemUiModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

internal data class MediaViewerUiState(
    val isLoading: Boolean = false,
    val initialIndex: Int = 0,
    val mediaItems: ImmutableList<MediaItemUiModel> = persistentListOf(),
    val dialogState: DownloadDialogState = DownloadDialogState.None,
    val channelDetail: ChannelDetail? = null,
)
