/*
 * Supplies a button's row content as a composable function object that resolves a string resource
 * by id and draws it as text in the theme's button label style.
 */
package app.zenvarex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ZenvarexThemeTokens
import app.theme.buttonLabel

public class AgeVerificationButtonContent(
    private val messageId: Int,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        rowScope: RowScope,
    ) {
        val text = stringResource(messageId)

        Text(
            text = text,
            style =
                ZenvarexThemeTokens.typography.buttonLabel()
                    .copy(
                        color = ZenvarexThemeTokens.colors.buttonLabel,
                    ),
        )
    }
}
