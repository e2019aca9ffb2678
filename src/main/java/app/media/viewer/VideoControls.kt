/*
 * The controls drawn over one video in the viewer. They read position, duration and playing state
 * straight from the player manager, and show the thumbnail while the player is not playing. Play,
 * pause and seek are sent to the player first, then reported through the callbacks. The isPlaying
 * parameter only decides whether the play/pause button appears.
 */
package app.media.viewer

import age.verification.Utils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import zenvarex.player.ZenvarexPlayerManager

/**
 * Shown as the button's own text, not only as a description.
 */
const val videoPlayLabel = "Play video"
const val videoPauseLabel = "Pause video"

/**
 * A video of the viewer: its thumbnail until it plays, a play/pause button and a seek bar with the
 * position, all driving [player]. [isPlaying] false shows the play button.
 */
@Composable
fun VideoControls(
    modifier: Modifier = Modifier,
    player: ZenvarexPlayerManager,
    isPlaying: Boolean,
    thumbnailUrl: String,
    onPlayClick: () -> Unit,
    onPauseClick: () -> Unit,
    onSeekDrag: () -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Uses the player's flag, not the isPlaying parameter.
        if (!player.isPlaying) {
            AsyncImage(model = thumbnailUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
        Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp)) {
            // The button hides only when isPlaying is true but the player is not playing; in every
            // other case it shows.
            if (player.isPlaying || !isPlaying) {
                // The player is commanded before the matching callback runs.
                TextButton(onClick = {
                    if (player.isPlaying) {
                        player.pause()
                        onPauseClick()
                    } else {
                        player.play()
                        onPlayClick()
                    }
                }) { Text(if (player.isPlaying) videoPauseLabel else videoPlayLabel, color = Color.White) }
            }
            // Position is shown as a fraction of duration. A zero or negative duration gives 0, so
            // nothing divides by zero.
            Slider(
                value = if (player.duration > 0) player.position / player.duration.toFloat() else 0f,
                onValueChange = { player.seekToMillis((it * player.duration).toLong()) },
                onValueChangeFinished = onSeekDrag,
            )
            // Both times go through the same formatter, position first, then total.
            Text("${Utils.formatDuration(player.position)} / ${Utils.formatDuration(player.duration)}", color = Color.White)
        }
    }
}
