/*
 * Holds one composable lambda that calls ChannelProfileDialog with fixed arguments.
 */
package app.message.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.AppResources

/**
 * Composable lambda that shows ChannelProfileDialog with fixed sample values.
 */
internal object ChannelProfileDialogLambdas {
    /**
     * Both callbacks do nothing; only the confirm label comes from string resources, while the
     * other texts are literals or empty.
     */
    val channelProfileDialogLambda: @Composable () -> Unit = {
        ChannelProfileDialog(
            onDismiss = { },
            onConfirm = {},
            confirmLabel = stringResource(AppResources.StringIds.channelProfileConfirm),
            contentDescription = "Channel Name",
            errorMessage = "Status",
            label = "",
            placeholder = "",
        )
    }
}
