/*
 * Supplies stored composable lambdas for the retry popup and for its button's inner content, each
 * val delegating to a function in a nested object.
 */
package app.media.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon

object RetryMediaPopupSingletons {
    object RetryMediaPopupLambda {
        @Composable
        fun RetryMediaPopupContent() {
            // onRetry is empty, so pressing retry in this content has no effect.
            RetryMediaPopup(
                onRetry = {}
            )
        }
    }

    object RetryMediaPopupButtonLambda {
        @Composable
        fun RowScope.RetryMediaPopupButtonContent() {
            // The icon is emitted before the label, so the row places it at the start.
            zenvarexIcon(
                iconRes = AppResources.drawable.ic_retry
            )
            Text(
                text = stringResource(AppResources.string.retry),
                style = ZenvarexThemeTokens.typography.buttonText.copy(
                    color = ZenvarexThemeTokens.colors.buttonContent
                )
            )
        }
    }

    val retryMediaPopup: @Composable () -> Unit = { RetryMediaPopupLambda.RetryMediaPopupContent() }
    /**
     * with() is needed because the extension is a member of the object: the object supplies the
     * dispatch receiver and the lambda's RowScope the extension receiver.
     */
    val retryMediaPopupButton: @Composable RowScope.() -> Unit = { with(RetryMediaPopupButtonLambda) { RetryMediaPopupButtonContent() } }
}
