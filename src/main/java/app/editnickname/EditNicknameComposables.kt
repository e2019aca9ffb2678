/*
 * Supplies no-argument composable lambdas for a themed screen title, a back-navigation icon, the
 * whole screen in its loading state and a nickname field with an error message. Each can be passed
 * directly into any slot that expects a plain composable.
 */
package app.editnickname

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon
import commonui.component.withContentDescription

// Composable lambdas shared by the edit-nickname screen and its previews.
object EditNicknameComposables {
    val titleLambda: @Composable () -> Unit = {
        val modifier = Modifier.withContentDescription(
            contentDescription = "Edit profile screen title",
        )
        Text(
            text = stringResource(R.string.edit_profile_title),
            modifier = modifier,
            style = with(ZenvarexThemeTokens) {
                // Copies the theme's screen-title style and overrides only its color.
                typography.screenTitle.copy(
                    color = colors.textPrimary,
                )
            },
        )
    }
    val navigationBackLambda: @Composable () -> Unit = {
        zenvarexIcon(
            resId = R.drawable.ic_navigation_back,
            contentDescription = "navigation_back",
        )
    }
    /**
     * Renders the whole screen with a loading state, a true flag and three no-op callbacks.
     */
    val contentLambda: @Composable () -> Unit = {
        editNicknameScreenAt(EditNicknameUiState(isLoading = true), true, {}, {}, {})
    }
    /**
     * Feeds a fixed nickname and the nickname error string resource, with no-op callbacks.
     */
    val nicknameFieldLambda: @Composable () -> Unit = {
        val stringRes = R.string.nickname_error
        editNicknameScreenContentAt(Modifier, "Nickname", stringRes, {}, {})
    }
}
