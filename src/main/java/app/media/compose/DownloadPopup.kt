/*
 * A modal dialog showing gallery-save progress as completedProgress of downloadProgress items. One
 * finished flag switches the text, the bar's meaning and the button together: Cancel while saving,
 * Done afterwards. Dismissing by back press or an outside tap calls onDone once finished and
 * onPauseResume before that, so only the Cancel button calls onCancel.
 */
package app.media.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.resources.R
import app.theme.ZenvarexThemeTokens

/**
 * Progress of saving media to the gallery: [completedProgress] of [downloadProgress] saved. While
 * saving it offers Cancel; once all are saved, Done.
 */
@Composable
fun DownloadPopup(
    downloadProgress: Int,
    completedProgress: Int,
    isWideTablet: Boolean,
    onPauseResume: () -> Unit,
    onCancel: () -> Unit,
    onDone: () -> Unit,
) {
    // Using >= counts an overshoot as finished, and a zero total (0 of 0) is finished at once.
    val finished = completedProgress >= downloadProgress
    // A dismissal mid-save goes to onPauseResume, not onCancel.
    Dialog(onDismissRequest = if (finished) onDone else onPauseResume) {
        // On wide tablets the width cap is a fixed 360.dp; otherwise it is twice popupWidth in dp.
        Surface(
            modifier = Modifier.widthIn(max = if (isWideTablet) 360.dp else popupWidth.dp * 2),
            shape = MaterialTheme.shapes.medium,
            color = ZenvarexThemeTokens.colors.popupBackground,
        ) {
            Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // Finished text shows only the total; while saving, both counts are passed, e.g. 3
                // and 12.
                Text(
                    text = if (finished) stringResource(R.string.album_download_done, downloadProgress)
                    else stringResource(R.string.album_download_progress, completedProgress, downloadProgress),
                    color = ZenvarexThemeTokens.colors.textPrimary,
                )
                // The bar shows the saved fraction, e.g. 3 of 12 gives 0.25. A zero total shows a
                // full bar instead of dividing by zero.
                LinearProgressIndicator(
                    progress = { if (downloadProgress == 0) 1f else completedProgress / downloadProgress.toFloat() },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                )
                // The same flag as the text picks the button, so text and button never disagree.
                if (finished) {
                    TextButton(onClick = onDone) { Text(stringResource(R.string.album_download_ok)) }
                } else {
                    TextButton(onClick = onCancel) { Text(stringResource(R.string.album_download_cancel)) }
                }
            }
        }
    }
}
