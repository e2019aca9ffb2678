/*
 * Lays out the retry popup's body inside a ConstraintLayout. A centered message text is the
 * anchor, the retry icon sits above it and a transparent button sits below it. The icon and button
 * constraint objects are built from the text's reference and remembered keyed on that reference,
 * so they are rebuilt only when it changes. Tapping the button calls the caller's onRetry.
 */
package app.media.compose

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.ZenvarexIcon as zenvarexIcon

@Composable
internal fun ConstraintLayoutScope.PopupContent(onRetry: () -> Unit) {
    // Three references are taken from createRefs in order, and each is bound to exactly one child
    // through constrainAs.
    createRefs().let { result ->
        val icon = result.component1()
        val button = result.component2()
        val contentAnchor = result.component3()

        // The text's constraints refer only to the parent, and the icon and button are positioned
        // relative to this reference.
        Text(
            text = stringResource(R.string.media_retry_message),
            modifier = Modifier.constrainAs(
                contentAnchor,
                HeaderConstraints
            ),
            style = ZenvarexThemeTokens.typography.bodyMedium1.copy(
                color = ZenvarexThemeTokens.colors.textPrimary,
                textAlign = TextAlign.Center
            ),
        )
        zenvarexIcon(
            modifier = Modifier.constrainAs(
                icon,
                remember(contentAnchor) { IconConstraints(contentAnchor) }
            ),
            R.drawable.album_ic_retry,
        )
        // The transparent container color leaves only the button's label drawn over the surface's
        // popup background.
        Button(
            onClick = onRetry,
            modifier = Modifier.constrainAs(
                button,
                remember(contentAnchor) { TextConstraints(contentAnchor) }
            ),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            content = { Text(text = stringResource(R.string.media_retry_button)) },
        )
    }
}
