/*
 * Holds ready-made composable content blocks as lambdas: text slots for headings, labels, titles,
 * body copy and buttons; a back icon; a subscription profile screen; and two dialogs. Each text
 * block reads a string resource and a theme typography style, then overrides only the colour with
 * a theme colour through copy. Since the lambdas are vals of an object, callers share one instance
 * of each.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.R
import app.theme.ZenvarexThemeTokens

/**
 * The object is a singleton, so each lambda below is built once, on first access to the object.
 */
internal object SubscriptionProfileComposables {
    val headingLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.heading),
            style = ZenvarexThemeTokens.typography.headingStyle.copy(color = ZenvarexThemeTokens.colors.onSurface)
        )
    }

    /**
     * The content description is a fixed literal, not a string resource, and the tint is always
     * white whatever the theme colours are.
     */
    val navigationIconLambda: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.navigation_back),
            contentDescription = "navigation_back",
            tint = Color.White
        )
    }

    /**
     * The RowScope receiver lets this block fill a Row-scoped slot, for example an action area;
     * its text and style match secondActionButtonLambda exactly.
     */
    val actionButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.button_label),
            style = ZenvarexThemeTokens.typography.buttonStyle.copy(color = ZenvarexThemeTokens.colors.primary)
        )
    }

    /**
     * This uses the same title style and colour as titleLambda; the two differ only in the string
     * resource they show.
     */
    val labelLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.label),
            style = ZenvarexThemeTokens.typography.titleStyle.copy(color = ZenvarexThemeTokens.colors.onSurface)
        )
    }

    val subtitleLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.subtitle),
            style = ZenvarexThemeTokens.typography.bodyStyle.copy(color = ZenvarexThemeTokens.colors.onSurfaceVariant)
        )
    }

    val secondActionButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.button_label),
            style = ZenvarexThemeTokens.typography.buttonStyle.copy(color = ZenvarexThemeTokens.colors.primary)
        )
    }

    val titleLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.title),
            style = ZenvarexThemeTokens.typography.titleStyle.copy(color = ZenvarexThemeTokens.colors.onSurface)
        )
    }

    val bodyLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.body),
            style = ZenvarexThemeTokens.typography.bodyStyle.copy(color = ZenvarexThemeTokens.colors.onSurfaceVariant)
        )
    }

    /**
     * The screen gets a default-built SubscriptionProfileUiState and an event handler that ignores
     * every event.
     */
    val stateLambda: @Composable (() -> Unit) = {
        SubscriptionProfileScreen(
            state = SubscriptionProfileUiState(),
            onEvent = { },
        )
    }

    /**
     * The dismiss callback is empty, so dismiss requests have no effect through this lambda;
     * callbackLambda treats AlreadySubscribedDialog the same way.
     */
    val emptyCallbackLambda: @Composable (() -> Unit) = {
        PurchaseFromOtherOsDialog(onDismiss = { })
    }

    val callbackLambda: @Composable (() -> Unit) = {
        AlreadySubscribedDialog(onDismiss = { })
    }
}
