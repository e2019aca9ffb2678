/*
 * Shows paged media full screen inside a dialog, picking a video player or an image viewer for
 * each page, with a top bar that tapping shows or hides. The bar's counter, like button and
 * download button act on the pager's current page, which is read from the loaded snapshot.
 * Download first checks isDownloadable, then checks the storage permission in a coroutine. Granted
 * calls onDownload; a rationale answer opens a popup that can send the user to settings. The back
 * key, a dialog dismissal and the bar's back button all call onBack.
 */
package album.media

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.paging.compose.LazyPagingItems
import app.media.viewer.ImageViewer
import app.model.MediaType
import app.permission.PermissionHostState
import app.permission.PermissionResult
import app.resources.R
import commonui.component.RationaleMediaPopup
import feature.media.uimodel.MediaItemUiModel
import kotlinx.coroutines.launch

const val mediaPagerBackLabel = "Close media viewer"
const val mediaPagerDownloadLabel = "download"

/**
 * Full-screen viewer over the grid's items: swipe between them, like or unlike, save the shown one to
 * the gallery (after the storage permission), back to the grid. Videos play through [VideoViewItem].
 */
@Composable
fun MediasPagerScreen(
    permissionHostState: PermissionHostState,
    mediaItems: LazyPagingItems<MediaItemUiModel>,
    isDownloadable: Boolean,
    onWarning: () -> Unit,
    onGoToSetting: () -> Unit,
    onDownload: (MediaItemUiModel) -> Unit,
    onReact: (MediaItemUiModel) -> Unit,
    pagerState: PagerState,
    onBack: () -> Unit,
) {
    // Scope tied to this composition, used to run the suspending permission check from a click.
    val scope = rememberCoroutineScope()
    // Set only when the permission check answers ShowRationale; both popup buttons clear it.
    var showRationale by remember { mutableStateOf(false) }
    // Tapping any page flips this flag; the image viewer also receives it through isVisible.
    var showBars by remember { mutableStateOf(true) }
    BackHandler(onBack = onBack)
    // Turning off the platform default width lets the black box fill the whole screen, not just
    // the usual dialog width.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            // Pages are keyed by index; a page whose item is not loaded yet (null) stays empty.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), key = { it }) { page ->
                val item = mediaItems[page] ?: return@HorizontalPager
                // Only the current page plays its video or counts as selected; the pages on either
                // side that the pager keeps stay paused.
                val isCurrent = pagerState.currentPage == page
                if (item.mediaType == MediaType.VIDEO) {
                    // Play callbacks are ignored here; a load error goes to onWarning, the same as
                    // for images.
                    VideoViewItem(
                        mediaId = item.mediaId,
                        playbackId = item.playbackId,
                        isPlaying = isCurrent,
                        thumbnailUrl = item.thumbnailUrl,
                        onItemClick = { showBars = !showBars },
                        onPlay = {},
                        onLoadMediaError = onWarning,
                    )
                } else {
                    ImageViewer(
                        mediaItem = item,
                        onItemClick = { showBars = !showBars },
                        isSelected = isCurrent,
                        isVisible = showBars,
                        color = Color.White,
                        onLoadMediaError = onWarning,
                    )
                }
            }
            // Read from the loaded snapshot, which, unlike mediaItems[i], sends no load hint. It
            // is null while that page is unloaded, and then the like and download buttons are
            // hidden.
            val current = mediaItems.itemSnapshotList.getOrNull(pagerState.currentPage)
            if (showBars) {
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter).background(Color.Black.copy(alpha = 0.4f))) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = onBack) {
                            Icon(painterResource(R.drawable.album_ic_back), contentDescription = mediaPagerBackLabel, tint = Color.Unspecified)
                        }
                        // One-based counter over every item the pager knows; page index 0 of 12
                        // shows 1 / 12.
                        Text(
                            text = "${pagerState.currentPage + 1} / ${mediaItems.itemCount}",
                            color = Color.White,
                            modifier = Modifier.weight(1f),
                        )
                        if (current != null) {
                            // Hands over the shown item; whether it becomes liked or unliked is up
                            // to onReact.
                            TextButton(onClick = { onReact(current) }) {
                                // Icon and label show the action for the current state: a liked
                                // item offers unlike.
                                Icon(
                                    painterResource(if (current.liked) R.drawable.album_ic_liked else R.drawable.album_ic_favorite),
                                    contentDescription = null,
                                    tint = Color.Unspecified,
                                )
                                Text(
                                    text = stringResource(if (current.liked) R.string.album_unlike else R.string.album_like),
                                    color = Color.White,
                                    modifier = Modifier.padding(start = 4.dp),
                                )
                            }
                            // If the item is not downloadable, onWarning runs and no permission
                            // check is made.
                            IconButton(onClick = {
                                if (!isDownloadable) return@IconButton onWarning()
                                scope.launch {
                                    // Results other than Granted and ShowRationale do nothing.
                                    when (permissionHostState.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        // current was captured when the bar was composed, so the
                                        // download targets the page shown at the time of the tap.
                                        PermissionResult.Granted -> onDownload(current)
                                        PermissionResult.ShowRationale -> showRationale = true
                                        else -> Unit
                                    }
                                }
                            }) {
                                Icon(painterResource(R.drawable.album_ic_download), contentDescription = mediaPagerDownloadLabel, tint = Color.Unspecified)
                            }
                        }
                    }
                }
            }
            // Confirm opens the settings and dismiss does not; either button closes the popup.
            if (showRationale) {
                RationaleMediaPopup(
                    onConfirm = {
                        showRationale = false
                        onGoToSetting()
                    },
                    onDismiss = { showRationale = false },
                )
            }
        }
    }
}
