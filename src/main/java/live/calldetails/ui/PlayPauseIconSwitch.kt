/*
 * Shows a theme-tinted icon picked from the playing flag: playingIcon when true, pausedIcon
 * otherwise.
 */
package live.calldetails.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.AppResources
import app.theme.AppThemeTokens
import commonui.component.TintedIcon

class PlayPauseIconSwitch(private val playing: Boolean) {
    @Composable
    fun PlayPauseIcon() {
        // Remembered per playing value, so recomposition reuses the chosen resource.
        val iconRes = remember(playing) {
            if (playing) AppResources.Drawables.playingIcon else AppResources.Drawables.pausedIcon
        }
        TintedIcon(
            iconRes = iconRes,
            color = AppThemeTokens.getColors().iconTint()
        )
    }
}
