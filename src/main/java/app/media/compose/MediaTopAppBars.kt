/*
 * Builds two centered Material 3 top app bars for album screens: one for browsing an album's
 * details and one for selection mode. Both use a transparent background and a one-line title that
 * ends in an ellipsis when cut off. They keep no state of their own. The caller passes in the
 * selection flag and the sort order, and each tap is sent back through a callback. The file-level
 * opt-in covers the experimental Material 3 app bar and scroll-behavior APIs that both functions
 * call.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.media.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.ZenvarexThemeTokens
import androidx.compose.material3.ExperimentalMaterial3Api
import commonui.component.ZenvarexIcon as zenvarexIcon
import commonui.component.ZenvarexIconButton as zenvarexIconButton
import commonui.component.withContentDescription

/**
 * These labels are shared constants, so each icon's content description and the string given to
 * withContentDescription on its button stay identical.
 */
const val backToLastScreenLabel = "Back to last screen"
const val selectMediaLabel = "Select media"
const val sortAlbumLabel = "Sort album"
/**
 * This tag is applied to the selection bar's own modifier rather than to one of its buttons.
 */
const val selectionTopAppBarTag = "Selection top app bar"

/**
 * A top app bar for the album details screen.
 * The sort and select actions are hidden while in selection mode.
 */
@Composable
fun AlbumDetailsTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    title: String,
    isSelectionMode: Boolean,
    isAscending: Boolean,
    onGoBack: () -> Unit,
    onSort: (isAscending: Boolean) -> Unit,
    onSelect: () -> Unit,
) {
    // The container color and the scrolled color are both transparent, so scrolling never changes
    // the bar's background, and whatever lies behind the bar shows through it.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )

    // Scroll behavior is passed through, so the caller's scroll state can collapse or pin this
    // bar, but it cannot recolor it.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                style = ZenvarexThemeTokens.typography.titleMedium1.copy(
                    color = ZenvarexThemeTokens.colors.titleText,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            zenvarexIconButton(
                onClick = onGoBack,
                content = {
                    zenvarexIcon(
                        iconRes = R.drawable.album_ic_back,
                        contentDescription = backToLastScreenLabel,
                    )
                },
                modifier = Modifier.withContentDescription(backToLastScreenLabel)
            )
        },
        actions = {
            if (!isSelectionMode) {
                // The tap sends the opposite of the current order, and the icon shows the current
                // order. For example, with isAscending true the ascending icon is shown and a tap
                // calls onSort(false). The caller must write the new value back into isAscending,
                // or every later tap sends false again.
                zenvarexIconButton(
                    onClick = { onSort(!isAscending) },
                    content = {
                        zenvarexIcon(
                            iconRes = if (isAscending) R.drawable.album_ic_sort_ascending
                            else R.drawable.album_ic_sort_descending,
                            contentDescription = "sort_btn",
                        )
                    },
                    modifier = Modifier.withContentDescription(
                        sortAlbumLabel,
                    )
                )
                // This fixed 8 dp gap separates the sort button from the select button.
                Spacer(Modifier.width(8.dp))
                // Tapping this only calls onSelect. The sort and select actions disappear only
                // after the caller sets isSelectionMode to true.
                zenvarexIconButton(
                    onClick = onSelect,
                    content = {
                        zenvarexIcon(
                            iconRes = R.drawable.album_ic_select,
                            contentDescription = selectMediaLabel,
                        )
                    },
                    modifier = Modifier.withContentDescription(selectMediaLabel)
                )
            }
        },
        colors = colors,
        scrollBehavior = scrollBehavior,
        modifier = modifier
    )
}

/**
 * Displays a top app bar for the selection mode.
 *
 * @param title The title of the top app bar.
 * @param onGoBack Callback for the back button click.
 * @param onCancel Callback for the cancel button click.
 * @param modifier Modifier for the top app bar.
 */
@Composable
fun SelectionTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    onGoBack: () -> Unit,
    onCancel: () -> Unit,
) {
    // The colors match the details bar, so switching between the two bars leaves the background
    // unchanged.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )
    // No scroll behavior is passed here, so this bar neither collapses nor reacts to the content
    // scrolling beneath it. Its back button also has a 12 dp start padding, which the details
    // bar's back button lacks.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                style = ZenvarexThemeTokens.typography.titleMedium1.copy(
                    color = ZenvarexThemeTokens.colors.titleText,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            zenvarexIconButton(
                onClick = onGoBack,
                content = {
                    zenvarexIcon(
                        iconRes = R.drawable.album_ic_back,
                        contentDescription = backToLastScreenLabel,
                    )
                },
                modifier = Modifier.padding(start = 12.dp)
            )
        },
        actions = {
            TextButton(
                onClick = onCancel,
                modifier = Modifier.padding(end = 4.dp),
                content = {
                    Text(
                        text = "Cancel"
                    )
                }
            )
        },
        colors = colors,
        modifier = modifier.withContentDescription(selectionTopAppBarTag)
    )
}
