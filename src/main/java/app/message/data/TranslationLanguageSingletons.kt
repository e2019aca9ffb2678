/*
 * Holds fixed composable lambdas for a translation-language dialog: a description line, a title,
 * confirm and dismiss button labels, and a radio group of three sample languages. The radio group
 * passes its options to TranslationLanguageScaffoldPanel with callbacks that do nothing, so the
 * panel shows a static state. Each lambda is a val in an object, so one instance is created and
 * reused on every read.
 */
package app.message.data

import radio.RadioOption
import collection.ChannelListFactory
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.AppResources
import app.theme.AppThemeTokens
import commonui.component.withContentDescription

object TranslationLanguageSingletons {

    /**
     * Passed as onNormalClick, so a normal click has no effect.
     */
    private fun noopAction() = Unit

    /**
     * Passed as onPremiumClick; it receives the clicked index and discards it.
     */
    private fun noopIndexAction(index: Int) = Unit

    /**
     * The LazyItemScope receiver means it can only run as a lazy list item; the 30.dp vertical
     * padding separates the description from the items around it.
     */
    val titleItemLambda: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(AppResources.string.translation_language_description),
                modifier = Modifier.padding(vertical = 30.dp),
                style = AppThemeTokens.typography.body.copy(
                    color = AppThemeTokens.colors.textPrimary
                )
            )
    }

    val titleTextLambda: @Composable () -> Unit = {
                Text(
                    text = stringResource(AppResources.string.translation_language_title),
                    modifier = Modifier.withContentDescription("Translate language title"),
                    style = AppThemeTokens.typography.title.copy(
                        color = AppThemeTokens.colors.textPrimary
                    )
                )
    }

    /**
     * The RowScope receiver matches a button's content slot, as does the dismiss label below.
     */
    val confirmButtonLambda: @Composable RowScope.() -> Unit = {
                Text(
                    text = stringResource(AppResources.string.translation_language_confirm),
                    style = AppThemeTokens.typography.button.copy(
                        color = AppThemeTokens.colors.textPrimary
                    )
                )
    }

    val dismissButtonLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(AppResources.string.translation_language_dismiss),
                style = AppThemeTokens.typography.button.copy(
                    color = AppThemeTokens.colors.textPrimary
                )
            )
    }

    /**
     * Passed as onErrorReport, so error reports are dropped.
     */
    private fun noopSecondAction() = Unit

    /**
     * The option list is built again each time this lambda runs, with no remember. Only the middle
     * option starts with selected = true.
     */
    val radioGroupLambda: @Composable () -> Unit = {
        val radioOptions = ChannelListFactory.create(
            RadioOption(
                selected = false,
                text = AppResources.string.sample_language_top
            ),
            RadioOption(
                selected = true,
                text = AppResources.string.sample_language_middle
            ),
            RadioOption(
                selected = false,
                text = AppResources.string.sample_language_bottom
            )
        )
        TranslationLanguageScaffoldPanel(
            options = radioOptions,
            isTranslate = false,
            onNormalClick = ::noopAction,
            onPremiumClick = ::noopIndexAction,
            onErrorReport = ::noopSecondAction
        )
    }
}
