/*
 * Holds composable lambdas for the set-nickname UI as values created once and shared: a styled
 * title, a preview of the whole screen while loading, and the nickname field content with an error
 * resource set.
 */
package app.onboarding.setnickname

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.R as AppResources
import app.theme.ZenvarexThemeTokens
import app.theme.bodyMedium

/**
 * Singleton composable lambdas used by the set-nickname screen.
 */
internal object ComposableSingletons {

    /**
     * Uses bodyMedium typography recoloured with the theme's primary colour.
     */
    internal val titleLambda: @Composable () -> Unit = {
        Text(
            stringResource(AppResources.string.set_nickname_title),
            style = ZenvarexThemeTokens.typography.bodyMedium.copy(
                color = ZenvarexThemeTokens.colors.primary,
            ),
        )
    }

    /**
     * Renders with isLoading true, and the callbacks do nothing, so input has no effect.
     */
    internal val screenPreviewLambda: @Composable () -> Unit = {
        renderSetNicknameScreen(
            uiState = SetNicknameUiState(isLoading = true),
            onNicknameChanged = {},
            onContinueClicked = {},
        )
    }

    /**
     * Passes a fixed sample nickname and the unknown-error string as the field error; both
     * callbacks are no-ops.
     */
    internal val nicknameFieldLambda: @Composable () -> Unit = {
        renderChangeNicknameScreenContent(
            initialNickname = "Nickname",
            textFieldErrorRes = AppResources.string.error_unknown,
            onContinueClicked = {},
            onNicknameChanged = {},
        )
    }
}
