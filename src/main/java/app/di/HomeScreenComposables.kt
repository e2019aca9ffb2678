/*
 * Holds composable lambdas as vals on a singleton object, so each lambda is created once and then
 * reused wherever it is passed. Most of them render a localized string resource in a theme
 * typography token, with one theme color overridden. Two of them call advertisingPopupWrapper and
 * homeScreenWrapper with an empty URL, a default HomeUiState and no-op callbacks.
 */
package app.di

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.withContentDescription
import androidx.compose.ui.Modifier

/**
 * Non-inline lambda composable functions for HomeScreen.
 */
object HomeScreenComposables {

    /**
     * An empty BoxScope lambda that draws nothing, for slots that need a content lambda but should
     * show no content.
     */
    val asyncImageLambda1: @Composable BoxScope.() -> Unit = {}

    /**
     * Also empty and interchangeable with asyncImageLambda1; it is a separate instance, so it is
     * not the same reference.
     */
    val asyncImageLambda2: @Composable BoxScope.() -> Unit = {}

    // Lambda for advertisingPopupWrapper - empty URL and no-op callbacks
    val sectionLambda: @Composable () -> Unit = {
        advertisingPopupWrapper(
            url = "",
            onLabelClick = {},
            onClickDoNotViewToday = {},
            onClose = {}
        )
    }

    /**
     * The copy keeps every labelMedium attribute except color and underline; the content
     * description is a fixed English literal, not the localized resource.
     */
    val doNotViewTodayLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.do_not_view_today),
            modifier = Modifier.withContentDescription("Do not view today"),
            style = ZenvarexThemeTokens.typography.labelMedium.copy(
                color = ZenvarexThemeTokens.colors.onSurface,
                textDecoration = TextDecoration.Underline
            )
        )
    }

    /**
     * This matches doNotViewTodayLambda except that it uses the larger labelLarge token and the
     * close_ad resource.
     */
    val closeAdLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.close_ad),
            modifier = Modifier.withContentDescription("Close Ad"),
            style = ZenvarexThemeTokens.typography.labelLarge.copy(
                color = ZenvarexThemeTokens.colors.onSurface,
                textDecoration = TextDecoration.Underline
            )
        )
    }

    /**
     * It has no receiver, so it fits plain composable slots, and it sets no content description.
     */
    val labelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.home_label),
            style = ZenvarexThemeTokens.typography.bodySmall.copy(
                color = ZenvarexThemeTokens.colors.primary
            )
        )
    }

    /**
     * The RowScope receiver lets it fill slots typed as RowScope content, such as button bodies.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.home_text_button_label),
            style = ZenvarexThemeTokens.typography.labelSmall.copy(
                color = ZenvarexThemeTokens.colors.secondary
            )
        )
    }

    /**
     * This is styled with labelLarge in the primary color, and it has no underline.
     */
    val smallGradientButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.home_gradient_button_label),
            style = ZenvarexThemeTokens.typography.labelLarge.copy(
                color = ZenvarexThemeTokens.colors.primary
            )
        )
    }

    // Default UI state, empty URL and no-op callbacks
    val contentSectionLambda: @Composable () -> Unit = {
        homeScreenWrapper(
            HomeViewModel.HomeUiState(),
            "",
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            { _, _ -> },
            {},
            {},
            {},
            {}
        )
    }
}
