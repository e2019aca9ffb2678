/*
 * Holds ready-made composable lambdas for settings rows: button labels with a RowScope receiver,
 * plain text labels, and single settings items, each item wrapped in a top-start Column. Each
 * lambda reads its string and theme tokens when it composes, so the text follows the current
 * locale and theme. Each text style is copied only to swap its color. The item lambdas pass fixed
 * arguments and empty callbacks, so they render but react to nothing.
 */
package app.settings.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.AppThemeTokens

object SettingsItemComposables {
    /**
     * The RowScope receiver lets this be passed wherever a Row-based slot, such as a button's
     * content, is expected. It differs from textButtonOne only in using the emphasis typography.
     */
    val textButtonTwo: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.textButtonTwoLabel),
            style = AppThemeTokens.typography.buttonEmphasis().copy(
                color = AppThemeTokens.colors.accent(),
            ),
        )
    }

    val textButtonOne: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.textButtonOneLabel),
            style = AppThemeTokens.typography.button().copy(
                color = AppThemeTokens.colors.accent(),
            ),
        )
    }

    val textButtonThree: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.textButtonThreeLabel),
            style = AppThemeTokens.typography.button().copy(
                color = AppThemeTokens.colors.textPrimary(),
            ),
        )
    }

    /**
     * Shows the same string resource as textButtonOne, but with label typography, primary text
     * color and no RowScope receiver.
     */
    val textLabelTwo: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.textButtonOneLabel),
            style = AppThemeTokens.typography.label().copy(
                color = AppThemeTokens.colors.textPrimary(),
            ),
        )
    }

    val textLabelOne: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.textLabelOneText),
            style = AppThemeTokens.typography.body().copy(
                color = AppThemeTokens.colors.textSecondary(),
            ),
        )
    }

    val nicknameItem: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            editProfileItem("Nickname") { }
        }
    }

    val dualActionItem: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // checked stays true and both change callbacks are empty, so interaction leaves the
            // shown state unchanged.
            notificationSettings(
                checked = true,
                onCheckedChange = { },
                onCheckedChangeSecond = { },
            )
        }
    }

    val subscriptionItem: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            otherSettingsItem("Subscription") { }
        }
    }

    /**
     * Only this item fills the parent width; the other item Columns wrap their content.
     */
    val fullWidthItem: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            goToPlatform { }
        }
    }
}
