/*
 * Supplies sample content for the call list screen: a themed title, a profile popup, a locked-VOD
 * dialog with a timer, two button labels and a back icon. Each piece sits in its own object with a
 * content() function. A matching lambda property wraps that call so it can fill a composable slot.
 * Text styles are taken from ZenvarexThemeTokens and copied with a colour override.
 */
package calllist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon
import java.util.Calendar

object CallListComposables {

    object CallListTextContent {

        @Composable
        fun content() {
            // copy returns a new TextStyle, so the theme's title style itself is left unchanged
            // and only this Text gets the primary text colour.
            val myTextStyle = ZenvarexThemeTokens.textStyle.titleStyle().copy(color = ZenvarexThemeTokens.colors.primaryText())
            val myText = stringResource(AppResources.StringId.callListTitle)
            Text(text = myText, style = myTextStyle)
        }

    }

    val titleTextLambda: @Composable () -> Unit = {
        CallListTextContent.content()
    }

    object NicknameFieldContent {

        /**
         * No-op passed as onDismiss, so dismissing the sample popup runs no code.
         */
        private fun unit() = Unit

        @Composable
        fun content() {
            showProfilePopup(
                imageUrl = "",
                nickname = "Nickname",
                description = "",
                onDismiss = ::unit
            )
        }
    }

    val nicknameFieldLambda: @Composable () -> Unit = {
        NicknameFieldContent.content()
    }


    object CallListTimerContent {

        private fun onFirstAction() = Unit
        private fun onSecondAction() = Unit

        @Composable
        fun content() {
            // five minutes from now
            val cal = Calendar.getInstance()
            // 5 * 60 * 1000 = 300,000 ms is computed as an Int and widened when added to the Long
            // timeInMillis, for example 1,000,000 becomes 1,300,000.
            cal.timeInMillis += 5 * 60 * 1000
            // The deadline is recomputed from the clock on every recomposition, so
            // resetTimeToCheck moves forward each time instead of staying fixed.
            lockedVodDialogWithDefaults(
                resetTimeToCheck = cal.timeInMillis,
                onFirstAction = ::onFirstAction,
                onSecondAction = ::onSecondAction
            )

        }
    }


    val timerLambda: @Composable () -> Unit = {
        CallListTimerContent.content()
    }

    object SmallGradientButtonContent {

        @Composable
        fun content(
            rowScope: RowScope
        ) {

            val myText = stringResource(AppResources.StringId.gradientButtonLabel)
            val style = ZenvarexThemeTokens.textStyle.smallButtonStyle().copy(color = ZenvarexThemeTokens.colors.primaryText())
            Text(text = myText, style = style)
        }
    }

    /**
     * The RowScope argument is forwarded as it, which gives the lambda a (RowScope) -> Unit shape.
     */
    val smallGradientButtonLambda: @Composable (RowScope) -> Unit = {
        SmallGradientButtonContent.content(it)
    }

    object NavigationBackIconContent {

        @Composable
        fun content() {
            zenvarexIcon(
                icon = AppResources.vector.navigation_back,
                description = "navigation_back"
            )
        }

    }

    val navigationBackLambda: @Composable () -> Unit = {
        NavigationBackIconContent.content()
    }

    object TextButtonContent {


        @Composable
        fun content(
            rowScope: RowScope
        ) {

            val myText = stringResource(AppResources.StringId.textButtonLabel)

            // Unlike the other labels, this style uses the textButton colour instead of
            // primaryText and also sets textDecoration to Underline.
            val style = ZenvarexThemeTokens.textStyle.textButtonStyle().copy(
                color = ZenvarexThemeTokens.colors.textButton(),
                textDecoration = TextDecoration.Underline
            )

            Text(
                text = myText,
                style = style
            )
        }
    }

    val textButtonLambda: @Composable (RowScope) -> Unit = {
        TextButtonContent.content(it)
    }


}
