/*
 * Holds composable lambdas for a rationale popup: a preview calling rationaleMediaPopup with empty
 * callbacks, plus the title, message and two button label texts. Each text takes its string from
 * AppResources and a theme typography style recolored through copy, so the shared style stays
 * unchanged. Lambdas with a RowScope receiver can only be passed where a row-scoped content slot
 * is expected.
 */
package commonui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ThemeTokens

/**
 * Texts and preview content used by the rationale popup.
 */
object TextButtonComposables {

    // Preview of the popup with no-op actions
    val plainContentLine53: @Composable () -> Unit = {
        rationaleMediaPopup(
            onDismiss = {},
            onGo = {},
        )
    }

    /**
     * Dismiss label, drawn in the secondary text color, unlike the confirm label's primary color.
     */
    val scopedTextButtonLine30: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.rationalePopupDismiss),
            style = ThemeTokens.typography.button.copy(color = ThemeTokens.colors.secondaryText),
        )
    }

    /**
     * Confirm label, drawn in the primary text color, the same color as the title.
     */
    val scopedTextButtonLine38: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.rationalePopupConfirm),
            style = ThemeTokens.typography.button.copy(color = ThemeTokens.colors.primaryText),
        )
    }

    // Popup title
    val plainContentLine17: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.rationalePopupTitle),
            style = ThemeTokens.typography.title.copy(color = ThemeTokens.colors.primaryText),
        )
    }

    // Popup message
    val plainContentLine23: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.rationalePopupMessage),
            style = ThemeTokens.typography.body.copy(color = ThemeTokens.colors.bodyText),
        )
    }
}
