/*
 * Builds album grid content: albumSection adds one full-width header with the section title to a
 * LazyGridScope, then one cell per album. Each cell is drawn by AlbumItemView and reports the
 * album's id and title to the click callback.
 */
package album.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import app.model.MediaStatus
import app.resources.R.drawable as DimenIds
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import commonui.component.CircleDot
import coil.compose.AsyncImage
import commonui.component.WrapContentText
import commonui.component.roundBorder
import commonui.component.withContentDescription
import model.AlbumSection
import preview.AlbumSectionPreviewProvider

/**
 * Two separate inputs drive two markers. isPrivate adds a small dot after the title, while any
 * status other than PUBLISHED overlays the private_album icon, so a cell can show either, both or
 * neither.
 */
@Composable
private fun AlbumItemView(
    modifier: Modifier = Modifier,
    title: String,
    thumbnailUrl: String,
    isPrivate: Boolean,
    status: MediaStatus,
) {
    // Later children of a Box are drawn on top, so the icon covers the Column; both are centered,
    // with the icon shifted by its 8 dp start and top padding.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the thumbnail whatever height is left in the Column after the 10 dp
            // spacer and the title, so the cell's height comes from the modifier passed in.
            AsyncImage(
                modifier = Modifier
                    .withContentDescription("Album thumbnail")
                    .weight(1f)
                    .roundBorder(
                        shape = MaterialTheme.shapes.medium,
                        borderWidth = 1.dp,
                        borderColor = ZenvarexThemeTokens.colors.border,
                    ),
                model = thumbnailUrl,
                contentDescription = "album_thumbnail",
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(10.dp))
            WrapContentText(
                modifier = Modifier.withContentDescription("Album title"),
                text = title,
                style = ZenvarexThemeTokens.typography.labelMedium1.copy(
                    color = ZenvarexThemeTokens.colors.textPrimary
                )
            ) {
                // The dot is passed as the trailing content of the title text, and public albums
                // get nothing there.
                if (isPrivate) {
                    CircleDot(
                        modifier = Modifier.padding(start = 1.dp),
                        size = 4.dp,
                        color = ZenvarexThemeTokens.colors.badge
                    )
                }
            }
        }
        // Marks albums that are not published
        if (status != MediaStatus.PUBLISHED) {
            Image(
                painter = painterResource(DimenIds.album_ic_private),
                contentDescription = "private_album",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewAlbumSection(
    @PreviewParameter(AlbumSectionPreviewProvider::class) albums: List<AlbumSection>,
) {
    ZenvarexTheme {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
        ) {
            // Only the first provided section is shown, as index 0, so the provider must yield at
            // least one section; clicks do nothing here.
            albumSection(0, albums[0]) { _, _ -> }
        }
    }
}

// Header item spanning the whole row
private fun LazyGridScope.addHeaderItem(content: @Composable LazyGridItemScope.() -> Unit) {
    // maxLineSpan takes the whole line, so in a 2-column grid the header fills both columns and
    // the albums start on a new row.
    item(span = { GridItemSpan(maxLineSpan) }, content = content)
}

fun LazyGridScope.albumSection(
    index: Int,
    section: AlbumSection,
    onAlbumClick: (Long, String) -> Unit,
) {
    // The header has no key, so it is keyed by position; its top padding is 22 dp when index is 0
    // and 16 dp for a later section, such as index 1.
    addHeaderItem {
        Text(
            text = section.title,
            modifier = Modifier
                .padding(top = if (index == 0) 22.dp else 16.dp)
                .withContentDescription("Section title"),
            style = ZenvarexThemeTokens.typography.titleMedium1.copy(
                color = ZenvarexThemeTokens.colors.textPrimary
            )
        )
    }
    val entities = section.albums
    // Album ids are the keys, so ids must be unique across all sections in the same grid, since a
    // lazy grid rejects duplicate keys.
    items(
        count = entities.size,
        key = { entities[it].id },
        contentType = { null },
    ) {
        val entity = entities[it]
        AlbumItemView(
            modifier = Modifier.clickable {
                onAlbumClick(entity.id, entity.title)
            },
            title = entity.title,
            thumbnailUrl = entity.thumbnailUrl,
            isPrivate = entity.isPrivate,
            status = entity.status,
        )
    }
}
