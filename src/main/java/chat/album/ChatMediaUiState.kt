package chat.album

import feature.media.uimodel.MediaItemUiModel
import app.model.ChannelDetail
import Wm.a_2
import Wm.c_2

data class ChatMediaUiState(
    val isLoading: Boolean,
    val countSelectionItems: Int = 0,
    val isSelectMode: Boolean = false,
    val indexMediaPager: Int = -1,
    val mediaItems: c_2<MediaItemUiModel> = a_2.G(),
    val dialogState: DialogState = DialogState.NoDialog,
    val channelDetail: ChannelDetail? = null
)
