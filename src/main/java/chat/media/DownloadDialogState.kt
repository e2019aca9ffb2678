package chat.media

import androidx.compose.runtime.Immutable
import app.model.DownloadItem

/**
 * UI state used to control dialogs related to media downloads.
 */
@Immutable
sealed interface DownloadDialogState {
	/**
	 * Represents the state where no dialog should be displayed.
	 */
	data object None : DownloadDialogState

	/**
	 * Represents the state where a download progress or result dialog
	 * should be displayed.
	 *
	 * @param total Total amount of items involved in the download operation.
	 * @param progress Current progress of the download.
	 * @param isComplete Indicates whether the download operation has finished.
	 * @param failureItems List of items that failed during the download process.
	 */
	data class DownloadDialog(
		val total: Int,
		val progress: Int,
		val isComplete: Boolean,
		val failureItems: List<DownloadItem> = emptyList(),
	) : DownloadDialogState
}
