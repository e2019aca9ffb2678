/*
 * Supplies three composable label lambdas for a comment action sheet, each built once inside a
 * private nested object and handed out through a getter property, so every read returns the same
 * lambda instance. The delete label takes the destructive action colour, and both cancel labels
 * take the neutral one. Each lambda runs with an n3_2 receiver and draws a single Text styled from
 * the theme's action-label typography.
 */
package app.calendar.comment

import androidx.compose.foundation.layout.n3_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.withContentDescription

internal object CommentActionSheetSingletons {

    /**
     * A Kotlin object is initialised on first access, so this lambda is created when the getter is
     * first read and is reused afterwards.
     */
    private object DeleteCommentLambda {
        /**
         * The visible text comes from a string resource, while the content description is a fixed
         * English literal that is not localised.
         */
        val Instance: @Composable n3_2.() -> kotlin.Unit =
            {

                Text(

                    text = stringResource(AppResources.StringIds.deleteComment),

                    modifier = Modifier.withContentDescription("Delete comment"),

                    style = ZenvarexThemeTokens.typography.actionLabel.copy(
                        color = ZenvarexThemeTokens.colors.destructiveActionText
                    )

                )

            }
    }
    internal val getDeleteCommentLambda: @Composable n3_2.() -> kotlin.Unit
        get() = DeleteCommentLambda.Instance

    private object CancelActionLambda {
        val Instance: @Composable n3_2.() -> kotlin.Unit =
            {

                Text(

                    text = stringResource(AppResources.StringIds.cancel),

                    modifier = Modifier.withContentDescription("Cancel action"),

                    style = ZenvarexThemeTokens.typography.actionLabel.copy(
                        color = ZenvarexThemeTokens.colors.neutralActionText
                    )

                )

            }
    }
    internal val getCancelActionLambda: @Composable n3_2.() -> kotlin.Unit
        get() = CancelActionLambda.Instance

    /**
     * This lambda has the same text, description and colour as CancelActionLambda, but it lives in
     * its own object, so it is a separate instance from that one.
     */
    private object CancelActionAltLambda {
        val Instance: @Composable n3_2.() -> kotlin.Unit =
            {

                Text(

                    text = stringResource(AppResources.StringIds.cancel),

                    modifier = Modifier.withContentDescription("Cancel action"),

                    style = ZenvarexThemeTokens.typography.actionLabel.copy(
                        color = ZenvarexThemeTokens.colors.neutralActionText
                    )

                )

            }
    }
    internal val getCancelActionAltLambda: @Composable n3_2.() -> kotlin.Unit
        get() = CancelActionAltLambda.Instance
}
