/*
 * Shows a modal dialog that tells the user a subscription is needed, with a Subscribe button and a
 * Cancel button. When it enters composition it reports a screen view through
 * AnalyticsEffectWidget, using two values from the current event logger merged with the caller's
 * logExtras. Each button first logs its own click event with the same logExtras and then calls the
 * caller's callback. The dialog keeps no visibility state, so hiding it is up to the caller's
 * onSubscribe and onDismiss handlers.
 */
package commonui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.analytics.EventLogger
import analytics.LocalEventLogger as LocalAnalytics
import app.designsystem.GradientOutlineButton as smallGradientOutlinedButton
import app.theme.body
import app.theme.title
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens

/**
 * Passed to withContentDescription on the outer column, so the dialog can be found by this label.
 */
const val dialogTitle = "Need Subscription dialog"

@Composable
fun NeedSubscribeDialog(
    dismissOnBackPress: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onSubscribe: () -> Unit,
    onDismiss: () -> Unit,
    logExtras: Map<String, String>
) {
    // Read once from the composition local and captured by both click handlers, so screen views
    // and clicks go to the same logger.
    val analytics = LocalAnalytics.current
    AnalyticsEffectWidget(
        screenName = "pop_up/subscr_require",
        eventParams = mutableMapOf(
            "subscr_pur_type" to analytics.language,
            "subscr_status" to analytics.sessionId
        ).apply {
            // putAll runs after the two built-in entries, so a caller key named subscr_pur_type or
            // subscr_status replaces the logger value.
            putAll(logExtras)
        }
    )
    // With both properties false by default, back presses and outside taps do not raise
    // onDismissRequest, and Cancel is the only way the dialog asks to close.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        val colors = ZenvarexThemeTokens.colors
        // Created once; later theme changes do not update the gradient.
        val gradient = remember {
            Brush.horizontalGradient(listOf(Color.White, colors.primary))
        }
        Column(
            modifier = Modifier.withContentDescription(dialogTitle),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val typography = ZenvarexThemeTokens.typography
            // Only this inner column gets the surface background and rounded shape, so the Cancel
            // button below is drawn outside the card.
            Column(
                modifier = Modifier
                    .background(ZenvarexThemeTokens.colors.surface, MaterialTheme.shapes.extraLarge)
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.need_subscribe_title),
                    textAlign = TextAlign.Center,
                    style = typography.title.copy(color = ZenvarexThemeTokens.colors.textPrimary)
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.need_subscribe_description),
                    textAlign = TextAlign.Center,
                    style = typography.body().copy(color = ZenvarexThemeTokens.colors.textPrimary)
                )
                Spacer(Modifier.height(16.dp))
                // Subscribe does not close the dialog by itself; it only logs and then calls
                // onSubscribe.
                smallGradientOutlinedButton(
                    onClick = {
                        trackSubscribeClick(
                            analytics = analytics,
                            logExtras = logExtras,
                            onSubscribe = onSubscribe
                        )
                    },
                    brush = gradient
                ) {
                    Text(text = stringResource(R.string.subscribe))
                }
            }

            // Cancel calls onDismiss, the same callback used for dismiss requests, but it first
            // logs its own event.
            TextButton(
                onClick = {
                    trackCancelClick(
                        analytics = analytics,
                        logExtras = logExtras,
                        onDismiss = onDismiss
                    )
                }
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}

private fun trackSubscribeClick(
    analytics: EventLogger,
    logExtras: Map<String, String>,
    onSubscribe: () -> Unit
) {
    // The event is logged before the callback, so it is still sent if the callback removes the
    // dialog from composition.
    analytics.logEvent("click.popup.subscribe", "click", logExtras)
    onSubscribe()
}

private fun trackCancelClick(
    analytics: EventLogger,
    logExtras: Map<String, String>,
    onDismiss: () -> Unit
) {
    analytics.logEvent("click.popup.cancel", "click", logExtras)
    onDismiss()
}

@Preview
@Composable
fun PreviewNeedSubscribeDialog() {
    ZenvarexTheme {
        // Uses the default false dismiss flags and empty extras, so the screen-view params hold
        // only the two logger entries.
        NeedSubscribeDialog(
            onSubscribe = {},
            onDismiss = {},
            logExtras = emptyMap()
        )
    }
}
