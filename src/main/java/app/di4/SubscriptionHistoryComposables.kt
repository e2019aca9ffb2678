/*
 * Holds fixed composable lambdas as properties of one singleton object, so each lambda is created
 * once and can be passed around as slot content. The screen lambda renders
 * SubscriptionHistoryScreen with a set state: an active subscription, the iOS platform and a next
 * payment date of 0. The other lambdas each render one Text or icon, built from resource ids and
 * theme tokens. Three of them take a RowScope receiver so they can fill row-based content slots
 * such as button bodies.
 */
package app.di4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.model.Platform
import app.model.SubscriptionStatus
import app.resources.AppResources
import app.theme.AppThemeTokens
import commonui.component.appIcon

/** Content lambdas used by the subscription history screen. */
object SubscriptionHistoryComposables {
    /**
     * remember keeps one empty callback instance across recompositions, so the screen receives the
     * same onNavigate object each time instead of a new lambda.
     */
    val screenLambda: @Composable () -> Unit = {
        SubscriptionHistoryScreen(
            uiState = SubscriptionHistoryUiState(
                subscriptionState = SubscriptionStatus.ACTIVE,
                subscriptionMethod = Platform.IOS,
                nextPaymentDate = 0L,
            ),
            analyticsManager = AnalyticsLocals.NONE,
            // Events are ignored here.
            onNavigate = remember { {} },
        )
    }

    /**
     * Copying the theme style replaces only its color with the title color and keeps every other
     * text attribute.
     */
    val styledTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(
                AppResources.StringIds.titleText,
            ),
            style = AppThemeTokens.typography.weight().copy(
                color = AppThemeTokens.colors.titleColor(),
            ),
        )
    }

    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                AppResources.StringIds.outlinedButtonText,
            ),
            style = AppThemeTokens.typography.outlinedButtonStyle().copy(
                color = Color.a(),
                fontWeight = FontWeight.m(),
            ),
        )
    }

    /**
     * Unlike the RowScope lambdas, this one has no receiver, and it passes its content description
     * as a literal rather than a resource id.
     */
    val backIconLambda: @Composable () -> Unit = {
        appIcon(
            size = AppResources.DimenIds.backIcon,
            contentDesc = "navigation_back",
        )
    }

    val smallGradientButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                AppResources.StringIds.gradientButtonText,
            ),
            style = AppThemeTokens.typography.bodyStyle(),
        )
    }

    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                AppResources.StringIds.textButtonText,
            ),
            textAlign = TextAlign.a(),
            style = AppThemeTokens.typography.buttonStyle(),
        )
    }
}
