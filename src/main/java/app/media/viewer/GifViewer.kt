/*
 * Shows a media item's animated image through a Coil painter, with a spinner while it loads and a
 * fade-in once it succeeds. Load errors are passed to the caller through onLoadMediaError. An
 * analytics tracker receives playback events: its size is reported on success, and it waits for
 * playback while the item is not both selected and active. Taps go through clickableModifier,
 * which also receives the autoplay flag and the tracker.
 */
package app.media.viewer

import analytics.clickableModifier
import analytics.rememberTracker
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import designsystem.PhoningAsyncImage
import designsystem.withAlpha
import feature.media.uimodel.MediaItemUiModel

const val RETRY_HASH_KEY = "retry_hash"

@Composable
fun GifViewer(
    modifier: Modifier = Modifier,
    mediaItem: MediaItemUiModel,
    isSelected: Boolean,
    isActive: Boolean,
    onItemClick: () -> Unit,
    indicatorColor: Color,
    onLoadMediaError: () -> Unit,
    ) {
    // Feeds the RETRY_HASH_KEY request parameter, so a new value builds a different request and
    // the painter loads again.
    var retryCount by remember { mutableIntStateOf(0) }

    val shouldAutoPlay = remember(isSelected, isActive) { isSelected && isActive }
    val analyticsContext = rememberTracker()
    // Keyed on shouldAutoPlay, so it restarts when the flag flips; when autoplay is off it
    // suspends in awaitPlayback and is cancelled if the flag changes or the viewer leaves
    // composition.
    LaunchedEffect(shouldAutoPlay) {
        if (shouldAutoPlay) {
            return@LaunchedEffect
        }
        analyticsContext.awaitPlayback()
    }
    // The null third argument to setParameter keeps the retry value out of the memory cache key.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(mediaItem.mediaUrl)
        .setParameter(RETRY_HASH_KEY, retryCount, null)
        .build()
    val painter = rememberAsyncImagePainter(model = request, contentScale = ContentScale.Fit)
    // The image fades from alpha 0 to 1 once the painter reaches Success and goes back to 0 if the
    // state leaves Success.
    val scaleAlpha by animateFloatAsState(
        targetValue = if (painter.state is AsyncImagePainter.State.Success) {
            1f
        } else {
            0f
        },
        label = "transition_image"
    )

    // Reruns on each painter state change: Success reports the decoded intrinsic size to the
    // tracker, and Error notifies the caller.
    LaunchedEffect(painter.state) {
        if (painter.state is AsyncImagePainter.State.Success) {
            analyticsContext.trackPlayback(painter.intrinsicSize)
        } else if (painter.state is AsyncImagePainter.State.Error) {
            onLoadMediaError()
        }
    }
    PhoningAsyncImage(
        modifier = modifier.fillMaxSize(),
        imageModifier = Modifier.clickableModifier(
            shouldAutoPlay,
            analyticsContext,
            onItemClick
        ).withAlpha(scaleAlpha),
        painter = painter,
        contentDescription = "album_thumbnail",
        contentScale = ContentScale.Crop,
        onLoading = {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp).align(Alignment.Center),
                color = indicatorColor
            )
        },
        onError = {
            LaunchedEffect(Unit) {
                // Keyed on Unit, so it runs once each time the error slot enters composition.
                onLoadMediaError()
            }
        }
    )
}
