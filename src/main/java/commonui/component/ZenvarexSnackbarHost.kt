/*
 * Shows snackbars queued on a SnackbarHostState, styled from the app's theme tokens. The public
 * host centres itself, caps its width at Spacing and, for each SnackbarData the state emits, draws
 * the private snackbar, passing padding, text style and colours through unchanged. The snackbar
 * keeps clear of the navigation bar and keyboard, shows the message in a row, and adds a text
 * button only when the data carries an action label; clicking it calls performAction, which ends
 * the pending showSnackbar call with ActionPerformed.
 */
package commonui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ZenvarexThemeTokens

/**
 * Used here only as the host's maximum width.
 */
val Spacing = 550.dp

@Composable
fun ZenvarexSnackbarHost(
    modifier: Modifier = Modifier,
    hostState: SnackbarHostState,
    padding: Dp = 16.dp,
    messageTextStyle: TextStyle = ZenvarexThemeTokens.typography.bodyLarge3,
    messageTextColor: Color = ZenvarexThemeTokens.colors.snackbarMessage,
    actionButtonTextColor: Color = ZenvarexThemeTokens.colors.snackbarAction
) {
    // wrapContentWidth comes before widthIn, so the host takes its content's width up to 550 dp
    // and sits centred in whatever wider space the caller gives.
    SnackbarHost(
        modifier = modifier
            .wrapContentWidth(align = Alignment.CenterHorizontally)
            .widthIn(max = Spacing),
        hostState = hostState
    ) { snackbarData: SnackbarData ->
        ZenvarexSnackbar(
            snackbarData = snackbarData,
            padding = padding,
            messageTextStyle = messageTextStyle,
            messageTextColor = messageTextColor,
            actionButtonTextColor = actionButtonTextColor
        )
    }
}

@Composable
private fun ZenvarexSnackbar(
    modifier: Modifier = Modifier,
    snackbarData: SnackbarData,
    padding: Dp,
    messageTextStyle: TextStyle,
    messageTextColor: Color,
    actionButtonTextColor: Color
) {
    // A null or "" label gives Start; any other label, such as "Undo", gives SpaceBetween.
    val arrangement = if (snackbarData.visuals.actionLabel.isNullOrEmpty()) {
        Arrangement.Start
    } else {
        Arrangement.SpaceBetween
    }
    // Horizontal padding is applied outside the navigation-bar and IME insets, so the snackbar
    // lifts above an open keyboard as well as the system bar.
    Snackbar(
        modifier = modifier
            .padding(horizontal = padding)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding(),
        action = {
            val actionLabel = snackbarData.visuals.actionLabel
            if (actionLabel != null) {
                // The given colour overrides the button's default content colour.
                TextButton(
                    onClick = {
                        snackbarData.performAction()
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = actionButtonTextColor)
                ) {
                    Text(text = actionLabel)
                }
            }
        }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The colour is copied into the style, so messageTextColor wins over any colour the
            // style already has.
            Text(
                text = snackbarData.visuals.message,
                style = messageTextStyle.copy(color = messageTextColor)
            )
        }
    }
}
