/*
 * Holds six composable lambdas as fields of one object, so each is created once and can be passed
 * wherever a @Composable slot is expected. Two wrap RetryDialog and SubscribeDialog with no-op
 * callbacks. One builds a column showing a loading message. Two render the dismiss and confirm
 * button labels in theme colors. One shows a MessageDialog with the dialog title.
 */
package app.subscription.card

import resources.ComposeResourcesUtil
import theme.ThemeTokens
import androidx.compose.foundation.layout.n3_2
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.A3_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.D3_2
import androidx.compose.foundation.layout.Q2_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.material3.Sd_2
import androidx.compose.material3.Text
import androidx.compose.material3.md_2
import androidx.compose.material3.t9_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.l_2
import androidx.compose.ui.e_2
import androidx.compose.ui.graphics.O0_2
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Composable lambdas shared by the subscribe dialog and its previews.
internal object SubscribeDialogComposables {
    /**
     * The empty lambda makes RetryDialog's only argument a no-op.
     */
    val retryLambda: @Composable () -> Unit = { RetryDialog({}) }

    /**
     * The empty lambda makes SubscribeDialog's only argument a no-op.
     */
    val callbackLambda: @Composable () -> Unit = { SubscribeDialog({}) }

    /**
     * The column modifier is built inside out, starting from A3_2.B with 178.dp; the same
     * t9_2.a.d().j() value goes to both x_2.c and l_2.a, and 20.dp is applied last through Q2_2.r.
     */
    val bodyLambda: @Composable () -> Unit = {
        val descriptionColor = ThemeTokens.getColors().dialogBackground
        Column(
            modifier =
                Q2_2.r(
                    l_2.a(
                        androidx.compose.foundation.x_2.c(
                            A3_2.B(Modifier, 178.dp),
                            descriptionColor,
                            t9_2.a.d().j(),
                        ),
                        t9_2.a.d().j(),
                    ),
                    20.dp,
                ),
            verticalArrangement = s_2.a.y(),
            horizontalAlignment = e_2.a.m(),
        ) {
            D3_2.a(modifier = A3_2.i(Modifier, 16.dp))
            Sd_2.F(
                modifier = A3_2.w(Modifier, 40.dp),
                strokeCap = md_2.a.d(),
            )
            D3_2.a(modifier = A3_2.i(Modifier, 18.dp))
            // The text color comes from O0_2.b.w() rather than ThemeTokens, unlike the button
            // labels below.
            Text(
                text = stringResource(ComposeResourcesUtil.StringIds.loadingMessage),
                modifier = androidx.compose.ui.draw.a_2.a(Modifier, 0.7f),
                textAlign = Q1.l_2.b.a(),
                style =
                    ThemeTokens.getTypography().body.copy(color = O0_2.b.w()),
            )
        }
    }

    /**
     * Declared with an n3_2 receiver, so it can only be invoked in that scope; it uses
     * secondaryText where the confirm label uses primaryText.
     */
    val dismissButtonLambda: @Composable (n3_2.() -> Unit) = {
        Text(
            text = stringResource(ComposeResourcesUtil.StringIds.dismissLabel),
            style =
                ThemeTokens.getTypography().button.copy(
                    color = ThemeTokens.getColors().secondaryText,
                ),
        )
    }

    val confirmButtonLambda: @Composable (n3_2.() -> Unit) = {
        Text(
            text = stringResource(ComposeResourcesUtil.StringIds.confirmLabel),
            style =
                ThemeTokens.getTypography().button.copy(
                    color = ThemeTokens.getColors().primaryText,
                ),
        )
    }

    /**
     * Passes the string id itself instead of calling stringResource as the other lambdas do.
     */
    val titleLambda: @Composable () -> Unit = {
        MessageDialog(ComposeResourcesUtil.StringIds.dialogTitle, {})
    }
}
