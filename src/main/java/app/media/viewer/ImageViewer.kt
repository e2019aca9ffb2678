/*
 * Shows one media item as a full-size image that loads asynchronously, fades in once loaded and
 * can be zoomed through playerState while the item is active. The painter's load state drives the
 * rest: on success the image fades in and its intrinsic size goes to playerState, and on error
 * onLoadMediaError is called. A spinner in the given color shows until then. Whenever the item
 * stops being both selected and visible, playerState is reset.
 */
package app.media.viewer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import commonui.component.ZenvarexAsyncImage
import commonui.component.scaleWithFade
import feature.media.uimodel.MediaItemUiModel
import player.PlayerState
import player.rememberPlayerState
import player.zoomable

@Composable
fun ImageViewer(
    modifier: Modifier = Modifier,
    mediaItem: MediaItemUiModel,
    onItemClick: () -> Unit,
    isSelected: Boolean,
    isVisible: Boolean,
    color: Color,
    onLoadMediaError: () -> Unit
) {
    // Keyed on both flags, so it is recomputed when either changes. It is true only when the item
    // is selected and visible at once.
    val isActive = remember(isSelected, isVisible) { isSelected && isVisible }
    // Fall back to the thumbnail when no media URL is available
    val mediaUrl =
        mediaItem.mediaUrl.ifEmpty { mediaItem.thumbnailUrl }
    val playerState: PlayerState = rememberPlayerState()
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data(mediaUrl)
            .build(),
        contentScale = ContentScale.Fit
    )
    // The target is 1 only in the Success state, so the fade restarts from 0 if the painter leaves
    // Success.
    val animatedBackgroundAlpha by androidx.compose.animation.core.animateFloatAsState(
        if (painter.state is AsyncImagePainter.State.Success) 1f else 0f,
        label = "transition_image"
    )
    // This also runs on the first composition, so an item that starts inactive is reset at once.
    LaunchedEffect(isActive) {
        if (!isActive)
            playerState.reset()
    }
    // This relaunches on every painter state change. Loading and Empty states do nothing here.
    LaunchedEffect(painter.state) {
        when (painter.state) {
            is AsyncImagePainter.State.Success -> {
                // The intrinsic size is read only after Success, when the image's real dimensions
                // are known.
                playerState.setContentSize(painter.intrinsicSize)
            }

            is AsyncImagePainter.State.Error -> {
                onLoadMediaError.invoke()
            }
            else -> {}
        }
    }
    // zoomable gets isActive, so zooming is tied to whether this item is active.
    ZenvarexAsyncImage(
        modifier = modifier.fillMaxSize(),
        imageModifier = scaleWithFade(
            modifier = Modifier
                .clip(RectangleShape),
            fadeProgress = animatedBackgroundAlpha
        ).zoomable(isActive, playerState, onItemClick),
        painter = painter,
        contentDescription = "album_thumbnail",
        contentScale = ContentScale.Fit,
        placeholder = {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp),
                color = color,
            )
        },
    )
}
