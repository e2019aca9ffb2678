package chat.media

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import app.model.DownloadItem
import feature.media.uimodel.MediaItemUiModel

/**
 * UI actions that can be triggered when interacting with the download feature.
 */
@Immutable
sealed interface DownloadAction {
	/**
	 * Action that redirects the user to device settings when additional configuration is required.
	 */
	data object OpenDeviceSettings : DownloadAction

	/**
	 * Action used to signal that the download has successfully finished.
	 */
	data object DownloadSuccess : DownloadAction

	/**
	 * Action used to cancel an ongoing download operation.
	 */
	data object CancelDownload : DownloadAction

	/**
	 * Action used to retry downloading failed items.
	 *
	 * @param startFrom Index where the retry operation should start.
	 * @param medias List of items that should be retried.
	 */
	data class RetryDownloadMedias(
		val startFrom: Int,
		val medias: List<DownloadItem>,
	) : DownloadAction

	/**
	 * Action used to navigate to the next media item.
	 */
	data object LoadNext : DownloadAction

	/**
	 * Action used to navigate to the previous media item.
	 */
	data object LoadPrevious : DownloadAction

	/**
	 * Action used to navigate back in the navigation stack.
	 */
	data object GoBack : DownloadAction

	/**
	 * Action used to request the download of a media item.
	 *
	 * @param media Media item that should be downloaded.
	 */
	data class DownloadMedia(
		val media: MediaItemUiModel,
	) : DownloadAction

	/**
	 * Action used to dismiss the currently visible dialog.
	 */
	data object DismissDialog : DownloadAction

	/**
	 * Action used to display a warning message to the user.
	 *
	 * @param msgRes Resource identifier of the string used for the warning message.
	 */
	data class ShowWarningMessage(
		@StringRes val msgRes: Int,
	) : DownloadAction
}
