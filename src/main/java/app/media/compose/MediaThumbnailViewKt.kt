/*
 * Draws square media tiles for lazy grids: an async-loaded cropped image with badges stacked on
 * top according to selection, publish status, like state and media type. Two LazyGridScope
 * extensions feed the same private tile from either an in-memory immutable list or a paging
 * source. Each tile becomes clickable and reports its grid index with its item, and grid keys come
 * from mediaId so per-item state follows an item when positions shift. An index whose item is null
 * gets no tile content.
 */
package app.media.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import coil.compose.AsyncImage
import commonui.component.withContentDescription as semanticDescription
import kotlinx.collections.immutable.ImmutableList
import app.model.MediaStatus
import app.model.MediaType2
import app.resources.R
import app.theme.ZenvarexTheme as AppTheme
import app.theme.ZenvarexThemeTokens as AppThemeTokens
import feature.media.uimodel.MediaItemUiModel
import age.verification.Utils as MediaTimeFormatter

// Height fraction of the gradient behind the video duration
private const val overlayRatio = 0.29850745f
private const val thumbnailDescription = "Media thumbnail"
private const val selectedDescription = "Media selected"
private const val likedDescription = "Media liked"

/**
 * Box children paint in declaration order, so each later badge or overlay draws over the image and
 * anything declared before it.
 */
@Composable
private fun MediaThumbnailView(
    modifier: Modifier = Modifier,
    item: MediaItemUiModel,
    coilAlbumThumbnail: Long
) {
    // An empty thumbnailUrl falls back to the full media URL, so a tile with thumbnailUrl "" and
    // mediaUrl "a.jpg" loads "a.jpg".
    val md5Thumbnail = item.thumbnailUrl.ifEmpty { item.mediaUrl }
    // The width comes from the grid cell, and aspectRatio(1f) makes the height match it.
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            modifier = Modifier
                .semanticDescription(thumbnailDescription)
                .fillMaxSize(),
            model = md5Thumbnail,
            contentDescription = "album_thumbnail",
            contentScale = ContentScale.Crop
        )
        // The tint and 2 dp border fill the whole tile over the image, and the check icon sits
        // inset 8 dp from the top-right corner.
        if (item.isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .border(2.dp, AppThemeTokens.colors.selectionBorder)
                    .background(AppThemeTokens.colors.selectionOverlay)
            )
            Image(
                painter = painterResource(R.drawable.album_ic_selected),
                contentDescription = "selection_image",
                modifier = Modifier
                    .semanticDescription(selectedDescription)
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
            )
        }
        // Every status other than PUBLISHED gets the private icon at the top-left, so the selected
        // and private icons take opposite corners.
        if (item.status != MediaStatus.PUBLISHED) {
            Image(
                painter = painterResource(R.drawable.album_ic_private),
                contentDescription = "private_image",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 8.dp, start = 8.dp)
            )
        }
        // The like icon goes bottom-left, leaving bottom-right free for the duration or GIF label.
        if (item.liked) {
            Image(
                painter = painterResource(R.drawable.album_ic_liked),
                contentDescription = "favorite_image",
                modifier = Modifier
                    .semanticDescription(likedDescription)
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 8.dp)
            )
        }
        if (item.mediaType == MediaType2.VIDEO) {
            val colors = AppThemeTokens.colors
            // With no remember key, the gradient is built once per tile composition and keeps the
            // overlay color read at that time.
            val gradient = remember {
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        colors.overlayBackground
                    )
                )
            }
            // The gradient strip takes overlayRatio of the tile height from the bottom, so a 100
            // dp tile gets a strip about 29.85 dp high, fading from transparent into the overlay
            // color behind the duration text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(overlayRatio)
                    .align(Alignment.BottomCenter)
                    .background(gradient)
            )
            // The duration string is formatted again only when playtime changes, not on every
            // recomposition.
            val duration = remember(item.playtime) { MediaTimeFormatter.formatDuration(item.playtime) }
            Text(
                text = duration,
                style = AppThemeTokens.typography.labelMedium1.copy(
                    color = AppThemeTokens.colors.white,
                ),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp)
            )
        } else if (item.mediaType == MediaType2.GIF) {
            // The outer padding insets the pill from the tile edge, the background is clipped to
            // the rounded shape, and the inner padding spaces the text inside that pill.
            Text(
                text = "GIF",
                style = AppThemeTokens.typography.labelMedium1.copy(
                    color = AppThemeTokens.colors.white,
                ),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp)
                    .background(AppThemeTokens.colors.badgeBackground, RoundedCornerShape(20.dp))
                    .padding(horizontal = 8.dp, vertical = 5.dp)
            )
        }
    }
}

/**
 * The preview sets video, published, liked and selected together, so one tile shows the selection
 * overlay, the like icon, the gradient and a zero duration.
 */
@Preview
@Composable
fun PreviewMediaItem() {
    AppTheme {
        MediaThumbnailView(
            item = MediaItemUiModel(
                mediaId = 0,
                playbackId = "0",
                albumId = "0",
                ownerId = "",
                mediaType = MediaType2.VIDEO,
                mediaUrl = "https://media.example/preview/thumbnail.png",
                thumbnailUrl = "https://media.example/preview/thumbnail.png",
                status = MediaStatus.PUBLISHED,
                liked = true,
                isSelected = true,
                mimeType = "video/mp4",
                playtime = 0,
                publishedAt = 0,
            ),
            coilAlbumThumbnail = 0L
        )
    }
}

/**
 * The key is mediaId, falling back to the index only if getOrNull misses, and lazy grids reject
 * duplicate keys, so mediaId values must be unique across the grid.
 */
fun LazyGridScope.mediaThumbnailItem(
    items: ImmutableList<MediaItemUiModel>,
    coilAlbumThumbnail: Long,
    onMediaItemClick: (Int, MediaItemUiModel) -> Unit,
) {
    items(
        count = items.size,
        key = { index: Int -> items.getOrNull(index)?.mediaId ?: index }
    ) { index: Int ->
        val item = items.getOrNull(index)
        if (item != null) {
            MediaThumbnailView(
                modifier = Modifier.clickable {
                    onMediaItemClick(index, item)
                },
                coilAlbumThumbnail = coilAlbumThumbnail,
                item = item
            )
        }
    }
}

/**
 * itemKey returns mediaId for loaded items and an index-based key for placeholders, and reading
 * lazyItems[index] also tells Paging which position is being shown so nearby pages can load.
 */
fun LazyGridScope.mediaThumbnailItem(
    lazyItems: LazyPagingItems<MediaItemUiModel>,
    coilAlbumThumbnail: Long,
    onMediaItemClick: (Int, MediaItemUiModel) -> Unit,
) {
    items(
        count = lazyItems.itemCount,
        key = lazyItems.itemKey { item ->
            item.mediaId
        }
    ) { index: Int ->
        val item = lazyItems[index]
        // A not-yet-loaded placeholder comes back null and draws nothing until its page arrives
        // and recomposes this cell.
        if (item != null) {
            MediaThumbnailView(
                modifier = Modifier.clickable {
                    onMediaItemClick(index, item)
                },
                coilAlbumThumbnail = coilAlbumThumbnail,
                item = item
            )
        }
    }
}
