package pushsetting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import component.withContentDescription
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens

/**
 * Composable lambdas used by the push notification setting screen.
 */
internal object PushSettingComposables {
    /** Screen title text. */
    val titleLambda: @Composable () -> Unit = {
        Text(
            modifier = Modifier.withContentDescription("Push notification setting screen titlte"),
            text = stringResource(AppResources.StringIds.push_notification_setting_title),
            style =
                ZenvarexThemeTokens.typography.title.copy(
                    color = ZenvarexThemeTokens.colors.primaryText,
                ),
        )
    }

    /** Cancel button text. */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.withContentDescription("Cancel button"),
            text = stringResource(AppResources.StringIds.cancel),
            style =
                ZenvarexThemeTokens.typography.button.copy(
                    color = ZenvarexThemeTokens.colors.primaryText,
                ),
        )
    }

    /** Confirm button text. */
    val secondaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.confirm),
            style =
                ZenvarexThemeTokens.typography.button.copy(
                    color = ZenvarexThemeTokens.colors.primaryText,
                ),
        )
    }
}
