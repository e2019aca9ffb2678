package live.calldetails.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon

/**
 * Draws the live status icon, tinted with the theme color.
 * The icon resource switches with [isActive].
 */
class LiveStatusIconComposable(
    private val isActive: Boolean,
) {
    @Composable
    fun drawStatusIcon() {
        // Keyed on isActive, so the resource is chosen again only when isActive changes.
        val iconRes = remember(isActive) {
            if (isActive) {
                AppResources.DimenIds.liveStatusIconActive
            } else {
                AppResources.DimenIds.liveStatusIconInactive
            }
        }
        // The tint is read on every composition outside remember, so a theme colour change applies
        // even when isActive stays the same.
        val colorAttrId = ZenvarexThemeTokens.getColors().liveStatusIconTint()
        zenvarexIcon(
            iconId = iconRes,
            colorAttr = colorAttrId,
        )
    }
}
