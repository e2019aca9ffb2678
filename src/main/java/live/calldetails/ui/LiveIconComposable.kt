/*
 * Draws the live icon with zenvarexIcon, choosing the active or inactive resource from the flag
 * fixed at construction.
 */
package live.calldetails.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.AppResources
import commonui.component.zenvarexIcon

/**
 * Draws the live icon, choosing its resource from [isActive].
 */
class LiveIconComposable(private val isActive: Boolean) {

    @Composable
    fun drawIcon() {
        // Keyed on isActive, so the choice is recomputed only when the flag value changes between
        // compositions.
        val iconRes = remember(key1 = isActive) {
            if (isActive) AppResources.DimenIds.liveIconActive
            else AppResources.DimenIds.liveIconInactive
        }
        zenvarexIcon(
            iconId = iconRes
        )
    }

}
