/*
 * Provides four stored composable lambdas for top app bar slots: a back icon, a selection icon, a
 * second back icon and a text action. Each val forwards to a function in its own nested object,
 * and the text action is a RowScope extension, so it can only run inside a row.
 */
package app.media.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon

object TopAppBarSingletons {
    object TopAppBarBackIconLambda {
        @Composable
        fun TopAppBarBackIconContent() {
            zenvarexIcon(
                iconRes = AppResources.drawable.ic_navigation_back,
                contentDescription = "navigation_back"
            )
        }
    }

    object TopAppBarSelectionLambda {
        @Composable
        fun TopAppBarSelectionContent() {
            zenvarexIcon(
                iconRes = AppResources.drawable.ic_selection,
                contentDescription = "selection_btn"
            )
        }
    }

    object TopAppBarBackIconAltLambda {
        @Composable
        fun TopAppBarBackIconAltContent() {
            // Draws the same icon and description as the first back icon; only the object and val
            // differ.
            zenvarexIcon(
                iconRes = AppResources.drawable.ic_navigation_back,
                contentDescription = "navigation_back"
            )
        }
    }

    object TopAppBarTextButtonLambda {
        @Composable
        fun RowScope.TopAppBarTextButtonContent() {
            Text(
                text = stringResource(AppResources.string.top_bar_action),
                style = ZenvarexThemeTokens.typography.textButton.copy(
                    color = ZenvarexThemeTokens.colors.textButtonContent
                )
            )
        }
    }

    val topAppBarBackIcon: @Composable () -> Unit = { TopAppBarBackIconLambda.TopAppBarBackIconContent() }
    val topAppBarSelection: @Composable () -> Unit = { TopAppBarSelectionLambda.TopAppBarSelectionContent() }
    val topAppBarBackIconAlt: @Composable () -> Unit = { TopAppBarBackIconAltLambda.TopAppBarBackIconAltContent() }
    /**
     * As with the retry button, with() brings in the object as dispatch receiver so its RowScope
     * extension runs on the lambda's row receiver.
     */
    val topAppBarTextButton: @Composable RowScope.() -> Unit = { with(TopAppBarTextButtonLambda) { TopAppBarTextButtonContent() } }
}
