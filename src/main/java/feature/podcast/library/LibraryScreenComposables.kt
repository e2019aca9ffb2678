/*
 * Supplies composable slot lambdas for a library screen's top bar: a themed title, a back icon and
 * an empty action row. None holds state; each reads resources and theme tokens when composed.
 */
package feature.podcast.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens

internal object LibraryScreenComposables {
    // Top app bar actions: intentionally empty
    val topBarContent: @Composable RowScope.() -> Unit = {}
    /**
     * The title color overrides titleMedium's via copy, keeping the rest of that style.
     */
    val titleContent: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.library),
            style = ZenvarexThemeTokens.typography.titleMedium.copy(
                color = ZenvarexThemeTokens.colors.titleText,
            ),
        )
    }
    /**
     * Unspecified tint keeps the drawable's own colors; the description is a fixed literal, not a
     * localized resource.
     */
    val navigationIconContent: @Composable () -> Unit = {
        val backContentDescription = "navigation_back"
        Icon(
            painter = painterResource(AppResources.DimenIds.backButtonResId),
            contentDescription = backContentDescription,
            tint = Color.Unspecified,
        )
    }
}
