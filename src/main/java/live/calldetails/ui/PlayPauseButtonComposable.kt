/*
 * Builds the play/pause control. A modifier carrying the "play_pause_button" content description
 * and a 100.dp value is passed, with the click callback, to H8_2.D. Its content shows one of two
 * image resources, chosen by the playing flag.
 */
package live.calldetails.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.A3_2
import androidx.compose.material3.H8_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources.AppResources
import commonui.component.ZenvarexImage
import commonui.component.withContentDescription

/**
 * Renders the play/pause button, sized with 100.dp, showing one
 * of two icons based on the current playback state.
 */
class PlayPauseButtonComposable(
    private val onClick: () -> Unit,
    private val isPlaying: Boolean,
) {

    /**
     * Declared as an AnimatedVisibilityScope extension, so it can only be called from within such
     * a scope.
     */
    @Composable
    fun AnimatedVisibilityScope.drawPlayPauseButton() {
        val modifier = A3_2.w(
            withContentDescription(
                Modifier,
                "play_pause_button",
            ),
            100.dp,
        )
        H8_2.D(
            onClick = onClick,
            modifier = modifier,
            content = {
                val iconId = if (isPlaying) {
                    // When isPlaying is true this resource is chosen; when it is false, the paused
                    // resource below is chosen.
                    AppResources.DimenIds.playPauseIconPlaying
                } else {
                    AppResources.DimenIds.playPauseIconPaused
                }
                ZenvarexImage(iconId = iconId, contentDescription = "btn_play_pause")
            },
        )
    }
}
