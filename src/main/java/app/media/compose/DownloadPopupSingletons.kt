/*
 * Holds two ready-made download popup lambdas with fixed progress values 30 and 20 and empty
 * callbacks; each val calls a function in its nested object, and the two differ only in
 * isWideTablet.
 */
package app.media.compose

import androidx.compose.runtime.Composable

object DownloadPopupSingletons {
    object DownloadPopupDefaultLambda {
        @Composable
        fun DownloadPopupDefaultContent() {
            DownloadPopup(
                downloadProgress = 30,
                completedProgress = 20,
                isWideTablet = false,
                onPauseResume = {},
                onCancel = {},
                onDone = {}
            )
        }
    }

    object DownloadPopupWideLambda {
        @Composable
        fun DownloadPopupWideContent() {
            // Only isWideTablet differs from the default content, so the wide layout gets the same
            // numbers.
            DownloadPopup(
                downloadProgress = 30,
                completedProgress = 20,
                isWideTablet = true,
                onPauseResume = {},
                onCancel = {},
                onDone = {}
            )
        }
    }

    val downloadPopupDefault: @Composable () -> Unit = { DownloadPopupDefaultLambda.DownloadPopupDefaultContent() }
    val downloadPopupWide: @Composable () -> Unit = { DownloadPopupWideLambda.DownloadPopupWideContent() }
}
