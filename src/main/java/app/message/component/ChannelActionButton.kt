package app.message.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.message.home.component.ChannelProfilePopup
import app.resources.R

/** The channel's profile (picture, name, status message), opened from the picture in a top bar. */
@Composable
fun ChannelActionButton(
    channelUrl: String,
    channelName: String,
    statusMessage: String,
    stickerUrl: String,
    onDismissRequest: () -> Unit,
) = ChannelProfilePopup(
    name = channelName,
    description = statusMessage,
    profileImageUrl = channelUrl,
    backgroundImageUrl = stickerUrl,
    onAddClick = onDismissRequest,
    onDismiss = onDismissRequest,
    buttonText = stringResource(R.string.confirm),
)
