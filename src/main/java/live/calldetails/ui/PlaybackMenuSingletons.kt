/*
 * Holds two stored button labels that differ only in the string resource and in using the primary
 * or secondary button text color.
 */
package live.calldetails.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ZenvarexThemeTokens
import resources.R

internal object PlaybackMenuSingletons {
    /**
     * A RowScope extension, so it fits the RowScope content slot that Material 3 buttons take.
     */
    val resumeButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.resume),
            style = ZenvarexThemeTokens.typography.button.copy(
                color = ZenvarexThemeTokens.colors.buttonPrimaryText
            )
        )
    }
    /**
     * Shows the restart label in the secondary text color.
     */
    val menuItemButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.restart),
            style = ZenvarexThemeTokens.typography.button.copy(
                color = ZenvarexThemeTokens.colors.buttonSecondaryText
            )
        )
    }
}
