package media

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.media.compose.DownloadPopup
import app.media.compose.RetryMediaPopup
import app.model.DownloadItem
import app.model.DownloadState

/**
 * The popup for a download's state: progress with Cancel, Done when all are saved, Retry of the
 * failed ones (resuming the count where it stopped) when some could not be saved.
 */
@Composable
fun ShowDownloadPopup(
    state: DownloadState,
    onRetry: (Int, List<DownloadItem>) -> Unit,
    onClose: () -> Unit,
    onSuccess: () -> Unit,
) {
    when (state) {
        is DownloadState.Downloading -> DownloadPopup(state.total, state.downloadedItems, false, {}, onClose, onSuccess)
        is DownloadState.Complete -> DownloadPopup(state.total, state.total, false, {}, onClose, onSuccess)
        is DownloadState.CompleteWithError -> Dialog(onDismissRequest = onClose) {
            RetryMediaPopup(onRetry = { onRetry(state.downloadedItems, state.failureItems) })
        }
    }
}
