/*
 * Holds reusable composable lambdas for the app language settings UI: a title, a list header, two
 * button labels and a sample selector screen. Each text lambda looks up a string resource and
 * takes a theme typography style, recolored with the primary text color. Because they are vals on
 * an object, each lambda is one instance that every caller shares.
 */
package app.settings.language

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import model.LanguageOption
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens

internal object AppLanguageComposables {
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.appLanguageTitle),
            style = ZenvarexThemeTokens.typography.title.copy(color = ZenvarexThemeTokens.colors.textPrimary)
        )
    }

    /**
     * The LazyItemScope receiver lets this header be passed as an item of a lazy list; the 30dp
     * vertical padding spaces it from the entries above and below.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.languageListHeader),
            modifier = Modifier.padding(vertical = 30.dp),
            style = ZenvarexThemeTokens.typography.sectionHeader.copy(color = ZenvarexThemeTokens.colors.textPrimary)
        )
    }

    /**
     * The RowScope receiver fits a button's content slot; this and the next lambda differ only in
     * their string resource.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.buttonLabel),
            style = ZenvarexThemeTokens.typography.button.copy(color = ZenvarexThemeTokens.colors.textPrimary)
        )
    }

    val textButtonLambdaAlt: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.alternateButtonLabel),
            style = ZenvarexThemeTokens.typography.button.copy(color = ZenvarexThemeTokens.colors.textPrimary)
        )
    }

    // Screen with sample options, the second one selected, and no-op callbacks.
    val selectorLambda: @Composable () -> Unit = {
        AppLanguageScreenEntry(
            persistentListOf(
                LanguageOption(false, AppResources.StringIds.firstLanguageOption),
                LanguageOption(true, AppResources.StringIds.secondLanguageOption),
                LanguageOption(false, AppResources.StringIds.thirdLanguageOption)
            ),
            false,
            {},
            {},
            {}
        )
    }
}
