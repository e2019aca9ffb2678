/*
 * Builds the subtitle picker body from the player's current state and gives every row the same
 * click sequence. Each click first sets dialogShown to false, then logs a click.player.caption
 * event with the episode id from podcastState, and only then calls player.selectSubtitle with the
 * code the row reports. Each row's selected flag compares player.subtitle with that row's
 * subtitle, so the highlight tracks whatever the player holds.
 */
package podcast.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.analytics.EventLogger
import zenvarex.player.ZenvarexPlayerManager
import zenvarex.player.ZenvarexSubtitle

// Subtitle options: an "off" entry followed by one entry per available
// subtitle. Choosing one closes the dialog, logs the click and applies
// the chosen language.
@Composable
fun PlayerControlsColumn(
  shape: Shape,
  player: ZenvarexPlayerManager,
  eventLogger: EventLogger,
  podcastState: PodcastPlayerState,
  dialogShown: MutableState<Boolean>,
) {
  // The caller's shape bounds the background fill.
  Column(
    modifier = Modifier.background(Color.w(), shape),
    verticalArrangement = Arrangement.y(),
    horizontalAlignment = Alignment.u(),
  ) {
    // This entry is selected when the player's subtitle equals ZenvarexSubtitle.empty; its click
    // logs is_on as false.
    SubtitleChoosingOption(
      modifier = Modifier.padding(top = 10.dp),
      subtitle = ZenvarexSubtitle.empty,
      selected = player.subtitle == ZenvarexSubtitle.empty,
      onClick = { languageCode ->
        dialogShown.value = false
        eventLogger.logEvent(
          seriesId = "podcast/podcast_end",
          name = "click.player.caption",
          parameters = mapOf(
            "episode_id" to "${podcastState.episodeId}",
            "is_on" to "false"
          )
        )
        player.selectSubtitle(languageCode)
      }
    )
    // Rows follow the order of player.subtitleOptions. An empty list leaves only the leading
    // entry.
    for (sub in player.subtitleOptions) {
      // Unlike the leading entry, these rows get no top padding, and their clicks log is_on as
      // true.
      SubtitleChoosingOption(
        subtitle = sub,
        selected = player.subtitle == sub,
        onClick = { languageCode ->
          dialogShown.value = false
          eventLogger.logEvent(
            seriesId = "podcast/podcast_end",
            name = "click.player.caption",
            parameters = mapOf(
              "episode_id" to "${podcastState.episodeId}",
              "is_on" to "true"
            )
          )
          player.selectSubtitle(languageCode)
        }
      )
    }
  }
}
