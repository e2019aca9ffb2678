/*
 * Supplies four composable slot lambdas. The two row-scoped ones render button text from string
 * resources in the theme's button style, and the two column-scoped ones are empty.
 */
package app.message.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens

/** Composable lambdas used by SubscribedChannelItem. */
internal object SubscribedChannelItemLambdas {

    /**
     * Copies the theme's button typography and replaces its color with the theme's button text
     * color.
     */
    val textButtonLambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.subscribedChannelFirstAction),
            style = ZenvarexThemeTokens.typography.buttonText().copy(
                color = ZenvarexThemeTokens.colors.buttonText(),
            ),
        )
    }

    /**
     * Styled the same as the first action; only the string resource differs.
     */
    val textButtonLambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.subscribedChannelSecondAction),
            style = ZenvarexThemeTokens.typography.buttonText().copy(
                color = ZenvarexThemeTokens.colors.buttonText(),
            ),
        )
    }

    /**
     * Emits nothing when invoked.
     */
    val columnScopeLambda1: @Composable ColumnScope.() -> Unit = { }

    /**
     * Also emits nothing, so either column slot stays blank.
     */
    val columnScopeLambda2: @Composable ColumnScope.() -> Unit = { }
}
