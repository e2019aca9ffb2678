/*
 * Stores a composable row of an icon then a text label in an object field, so every read returns
 * the same lambda.
 */
package podcast.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.AppThemeTokens
import commonui.component.AppIcon

internal object ComposableSingletons {
    /**
     * The label style is the theme's button label typography with only its color replaced by the
     * theme's button label color.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        AppIcon(iconRes = AppResources.drawable.button_icon)
        Text(
            text = stringResource(AppResources.string.button_label),
            style = AppThemeTokens.typography.buttonLabel.copy(color = AppThemeTokens.colors.buttonLabel)
        )
    }
}
