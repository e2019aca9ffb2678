/*
 * Draws a clickable button showing a pause icon while playing and a play icon otherwise. The click
 * handler and playing flag are fixed vals, so a changed playing state needs a new instance.
 */
package live.calldetails.ui

import U1.i_2
import androidx.compose.animation.p_2
import androidx.compose.foundation.layout.A3_2
import androidx.compose.material3.H8_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.D_2
import app.resources.AppResources
import commonui.component.IconImage
import commonui.component.withContentDescription

class AnimatedPlayButton(
    private val onClick: () -> Unit,
    private val playing: Boolean
) {
    @Composable
    fun p_2.Content() {
        H8_2.D(
            onClick,
            A3_2.w(D_2.S1.withContentDescription("play_pause_button"), i_2.g(100f))) {
            // Keyed on playing, so the icon choice is redone only when that flag flips.
            val iconRes = remember(playing) {
                if (playing) AppResources.Drawables.pauseButtonIcon else AppResources.Drawables.playButtonIcon
            }

            IconImage(iconRes = iconRes, contentDescription = "btn_play_pause")
        }
    }
}
