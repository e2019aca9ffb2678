/*
 * Holds three fixed composable lambdas in private objects and exposes them through
 * NeedSubscribeDialogSingletons, so every read of a property returns the same lambda instance. One
 * lambda renders NeedSubscribeDialog with empty dismiss and confirm handlers. The other two are
 * RowScope button labels that draw a string resource in a theme typography style with the color
 * overridden.
 */
package commonui.component

import Q1.n_2
import Tk.o0_2
import E8.ZenvarexThemeTokens
import D8.AppResources
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

private object NeedSubscribeDialogContentLambda {
    val content: @Composable () -> Unit = {
        NeedSubscribeDialog(
            onDismissRequest = ::onDismiss,
            onConfirm = ::onConfirm,
            items = o0_2.z()
        )
    }

    /**
     * Both handlers do nothing, so dismiss and confirm requests raised through this lambda are
     * ignored here.
     */
    private fun onDismiss() {}
    private fun onConfirm() {}
}

private object SmallGradientOutlinedButtonLambda {
    /**
     * The RowScope receiver is unused in the body. It only lets this lambda fit a slot typed
     * RowScope.() -> Unit.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.needSubscribePrimaryButton),
            style = ZenvarexThemeTokens.typography.smallButtonLabel().copy(
                color = ZenvarexThemeTokens.colors.gradientButtonContent()
            )
        )
    }
}

private object TextButtonLambda {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.needSubscribeSecondaryButton),
            style = ZenvarexThemeTokens.typography.textButtonLabel().copy(
                color = ZenvarexThemeTokens.colors.textButtonContent(),
                textDecoration = n_2.b.f()
            )
        )
    }
}

object NeedSubscribeDialogSingletons {
    /**
     * Each val copies the private object's content when this object is first accessed, and the
     * reference stays fixed after that.
     */
    val needSubscribeDialogLambda: @Composable () -> Unit =
        NeedSubscribeDialogContentLambda.content
    val smallGradientOutlinedButtonLambda: @Composable RowScope.() -> Unit =
        SmallGradientOutlinedButtonLambda.content
    val textButtonLambda: @Composable RowScope.() -> Unit =
        TextButtonLambda.content
}
