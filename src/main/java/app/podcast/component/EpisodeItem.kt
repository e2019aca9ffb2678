/*
 * Draws one podcast episode as a bordered card, with a thumbnail on the left and a column of text
 * on the right: the date and optional series name, a title that can mark the highlight string,
 * artist hashtags, and a duration line. Every shown value is read from the EpisodeUiModel through
 * its fetch methods. Derived values such as the formatted duration, the hashtags and the progress
 * fraction are cached with remember, keyed on the inputs they come from. Whether playback has
 * started switches the bottom line between a plain duration and a position/duration pair above a
 * progress bar.
 */
package app.podcast.component

import age.verification.Utils
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.podcast.theme.*
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import commonui.component.withContentDescription
import commonui.component.buildHighlightAnnotated
import commonui.component.ZenvarexAsyncImage
import commonui.component.ZenvarexIcon
import commonui.component.CircleDot
import feature.podcast.uimodel.EpisodeUiModel
import java.util.Locale

@Composable
fun PodcastEpisodeItem(
    modifier: Modifier = Modifier,
    episodeUiModel: EpisodeUiModel,
    showSeriesName: Boolean = true,
    highlight: String? = null
) {
    // Both shapes are built once and reused on recomposition, and each is shared by the
    // background, border and clip modifiers that use it.
    val itemShape = remember { RoundedCornerShape(10.dp) }
    val imageShape = remember { RoundedCornerShape(6.dp) }
    // Playback has not started when the current position is zero seconds
    val isNotStarted = remember(episodeUiModel.fetchCurrentPosition()) {
        Utils.millisToSeconds(episodeUiModel.fetchCurrentPosition()) == 0L
    }
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography

    // The padding is applied after the background and border, so it insets the content inside the
    // drawn card. The episodeLabel constant becomes the card's content description.
    Row(modifier
        .background(Color.White, itemShape)
        .border(1.dp, Color.Black, itemShape)
        .padding(
            start = 10.dp,
            top = 10.dp,
            end = 14.dp,
            bottom = 10.dp
        )
        .withContentDescription(episodeLabel)) {
        ZenvarexAsyncImage(
            modifier = Modifier
                .size(80.dp)
                .border(1.dp, Color.Black, imageShape)
                .background(Color.White, imageShape)
                .clip(imageShape),
            imageUrl = episodeUiModel.fetchThumbnailUrl(), contentDescription = "Artist image",
        )

        Spacer(Modifier.width(12.dp))

        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The first application locale set through AppCompatDelegate is used; when none is
                // set the list is empty, index 0 gives null, and the device default locale is used
                // instead.
                val locale = AppCompatDelegate.getApplicationLocales()[0]
                    ?: Locale.getDefault()
                val date = Utils.formatDate(
                    locale,
                    episodeUiModel.fetchPublishedAt(),
                    stringResource(R.string.episode_date_format)
                )
                Text(
                    text = date,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelSmall.copy(color = colors.subText)
                )
                if (showSeriesName) {
                    DotSeparator(
                        Modifier
                            .padding(horizontal = 4.dp)
                            .size(3.dp)
                    )
                    // The series name takes whatever width the date leaves in this row, so a long
                    // name is cut with an ellipsis while the date keeps its full width.
                    Text(
                        text = episodeUiModel.fetchSeriesName(),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.labelSmall.copy(color = colors.subText)
                    )
                }
            }
            Spacer(Modifier.height(4.dp))

            Row {
                val titleStyle = typography.bodyLarge.copy(color = Color.Black, lineHeight = 17.sp)
                // A non-null highlight switches the title to an annotated string built with the
                // highlight colours; both branches share the same style, two-line limit and
                // ellipsis.
                if (highlight != null) {
                    Text(
                        text = buildHighlightAnnotated(
                            episodeUiModel.fetchEpisodeName(),
                            highlight,
                            colors.highlight,
                            colors.onHighlight
                        ),
                        modifier = Modifier.weight(1f, false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = titleStyle
                    )
                } else {
                    Text(
                        text = episodeUiModel.fetchEpisodeName(),
                        modifier = Modifier.weight(1f, false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = titleStyle
                    )
                }
                if (episodeUiModel.fetchIsNew()) {
                    CircleDot(
                        Modifier
                            .padding(start = 2.dp)
                            .align(Alignment.CenterVertically),
                        5.dp,
                        colors.newBadge
                    )
                }
            }
            Spacer(Modifier.height(4.dp))

            // Each artist gets a leading # and the results are joined with single spaces, so ["A",
            // "B"] gives "#A #B"; an empty list gives an empty line of text.
            val hashtags = remember(episodeUiModel.fetchArtists()) {
                episodeUiModel.fetchArtists().joinToString(" ") {
                    "#$it"
                }
            }
            Text(
                text = hashtags,
                style = typography.labelSmall.copy(color = colors.subText)
            )
            Spacer(Modifier.height(10.dp))

            // When playback has not started, the icon is centred against a single line of text.
            // Once it has started, the icon is top-aligned against a taller two-line block and
            // gets a slightly wider gap.
            Row(verticalAlignment = if (isNotStarted) Alignment.CenterVertically else Alignment.Top) {
                ZenvarexIcon(iconRes = R.drawable.podcast_ic_duration)
                Spacer(Modifier.width(if (isNotStarted) 8.dp else 10.dp))
                // Computed once here and shared by both branches, so it is placed as the total on
                // the right in the started case.
                val durationText = remember(episodeUiModel.fetchDuration()) {
                    Utils.formatDuration(episodeUiModel.fetchDuration())
                }
                if (isNotStarted) {
                    Text(
                        text = durationText,
                        style = typography.labelSmall.copy(color = Color.Black)
                    )
                } else {
                    Column {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            val positionText = remember(episodeUiModel.fetchCurrentPosition()) {
                                Utils.formatDuration(episodeUiModel.fetchCurrentPosition())
                            }
                            Text(
                                text = positionText,
                                style = typography.labelSmall.copy(color = Color.Black)
                            )
                            Text(
                                text = durationText,
                                style = typography.labelSmall.copy(color = Color.Black)
                            )
                        }
                        Spacer(Modifier.height(5.dp))
                        // The fraction is position seconds over duration seconds, clamped into
                        // 0..1. For example, 90 s of 360 s gives 0.25. A position past the end is
                        // clamped to 1. Because this branch needs a nonzero position, a
                        // zero-second duration gives positive or negative infinity, which the
                        // clamps turn into 1 or 0.
                        val progress = remember(
                            episodeUiModel.fetchCurrentPosition(),
                            episodeUiModel.fetchDuration()
                        ) {
                            (Utils.millisToSeconds(episodeUiModel.fetchCurrentPosition()).toFloat() /
                                Utils.millisToSeconds(episodeUiModel.fetchDuration()))
                                .coerceAtLeast(0f)
                                .coerceAtMost(1f)
                        }
                        PodcastLinearProgressIndicator(
                            Modifier
                                .height(4.dp)
                                .fillMaxWidth(),
                            progress
                        )
                    }
                }
            }
        }
    }
}

/**
 * Used above as the content description of the whole card.
 */
const val episodeLabel = "Episode Item"

@Preview
@Composable
fun PreviewPodcastEpisodeItem() {
    // Renders the card with a default EpisodeUiModel and every other parameter at its default, so
    // the series name is shown and no highlight is applied.
    ZenvarexTheme {
        PodcastEpisodeItem(episodeUiModel = EpisodeUiModel())
    }
}
