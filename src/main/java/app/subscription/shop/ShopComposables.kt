/*
 * Holds composable lambdas for the shop's title, dialog area and back button, each delegating to a
 * nested object's content function so callers can pass them around as slots. The title reads a
 * string resource and uses the theme's screen title typography, recolored with the title text
 * color.
 */
package app.subscription.shop

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.AppThemeTokens
import commonui.component.appIcon

internal object ShopComposables {


    /**
     * Shop title
     */
    val titleComposable: @Composable () -> Unit = { ShopTitleComposable.content() }

    object ShopTitleComposable {
        @Composable
        fun content() {
            Text(
                text = stringResource(AppResources.StringIds.subscriptionShopTitle),
                style = AppThemeTokens.typography.screenTitle.copy(
                    color = AppThemeTokens.colors.titleText
                )
            )
        }
    }


    val dialogComposable: @Composable () -> Unit = { ShopDialogComposable.content() }

    object ShopDialogComposable {
        @Composable
        internal fun content() {
            // Renders ShopScreen with a default state (not loading, NoneDialog, empty product
            // list, PurchaseState.None) and a handler that discards every event.
            val state = ShopUiState()
            val onEvent: (ShopEvent) -> Unit = { }
            ShopScreen(state = state, onEvent = onEvent)
        }
    }

    val backButtonComposable: @Composable () -> Unit = { BackButtonComposable.content() }

    /**
     * Back button
     */
    object BackButtonComposable {
        @Composable
        fun content() {
            appIcon(
                iconRes = AppResources.DrawableIds.navigationBack,
                contentDescription = "navigation_back"
            )
        }
    }
}
