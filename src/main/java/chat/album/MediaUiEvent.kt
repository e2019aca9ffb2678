/*
 * Lists the actions and one-off signals the media screen handles: navigation, select-mode and
 * pager toggles, paging older or newer items, single and bulk downloads with retry, warnings,
 * dialog dismissal and opening device settings. Events that need data carry it as fields; the rest
 * are singletons.
 */
package chat.album

import androidx.compose.runtime.Immutable
import androidx.annotation.StringRes
import feature.media.uimodel.MediaItemUiModel
import app.model.DownloadItem

@Immutable
sealed interface MediaUiEvent
{
    data object GoBack: MediaUiEvent
    data object OpenSelectMode: MediaUiEvent
    data object CloseSelectMode: MediaUiEvent
    data class OpenMediasPager(
        val index: Int
    ): MediaUiEvent
    data object CloseMediasPager: MediaUiEvent
    data class SelectMedia(
        val mediaItem: MediaItemUiModel
    ): MediaUiEvent
    data object LoadPrevious: MediaUiEvent
    data object LoadNext: MediaUiEvent
    data class DownloadMedia(
        val media: MediaItemUiModel
    ): MediaUiEvent
    data object DownloadMedias: MediaUiEvent
    data class RetryDownloadMedias(
        val startFrom: Int, val medias: List<DownloadItem>
    ): MediaUiEvent
    // msgRes is checked by lint as a string resource id through @StringRes.
    data class ShowWarningMessage(@StringRes val msgRes: Int): MediaUiEvent
    data object DismissDialog: MediaUiEvent
    data object CancelDownload: MediaUiEvent {
        /**
         * Prints this fixed spelling instead of the object's own name.
         */
        override fun toString(): String
            = "CanCelDownload"
    }
    data object DownloadSuccess: MediaUiEvent
    data object OpenDeviceSettings: MediaUiEvent
}
