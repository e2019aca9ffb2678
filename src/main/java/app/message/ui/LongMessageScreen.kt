/*
 * Shows one channel message in full on a scrollable screen drawn over a background image, with a
 * top bar for going back, translating and opening the channel avatar. LongMessageRoute gets a Hilt
 * view model, collects its uiState and passes it, with view-model callbacks, into the stateless
 * LongMessageScreen. The screen logs a screen view with channel details, then picks the original
 * or translated text from uiState, formats it and renders it with clickable links that go to the
 * external-browser callback. Tapping the avatar in LongMessageTopAppBar sets local state that
 * shows the channel action sheet until it is dismissed.
 */
package app.message.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.body
import app.theme.title
import app.message.component.ChannelActionButton
import app.message.component.formatMessageText
import commonui.component.ZenvarexAsyncImage
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIconButton
import androidx.compose.material3.TopAppBar
import commonui.component.LinkifyClickableText
import commonui.component.ZenvarexLoadingProgress
import commonui.component.ImageBackgroundScreen
import commonui.component.AnalyticsEffectWidget as trackScreen
import commonui.component.withContentDescription

/**
 * Connects the view model to the stateless screen so LongMessageScreen can be driven by any
 * uiState and callbacks, for example in previews.
 */
@Composable
fun LongMessageRoute(viewModel: LongMessageViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state causes
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    LongMessageScreen(
        uiState = uiState,
        onTranslate = viewModel::onTranslate,
        onOpenExternalBrowser = { url -> viewModel.openExternalBrowser(url) },
        onGoBack = viewModel::goBack,
    )
}

@Composable
@Suppress("CyclomaticComplexMethod", "LongMethod")
fun LongMessageScreen(
    uiState: LongMessageUiState,
    onTranslate: () -> Unit,
    onOpenExternalBrowser: (String) -> Unit,
    onGoBack: () -> Unit,
) {
    // When channelDetail is null, all three event parameters are sent as empty strings rather than
    // being left out.
    trackScreen(
        screenName = "chat/channel/full_message",
        eventParams = mapOf(
            "channel_id" to (uiState.channelDetail?.channelId ?: ""),
            "owner_no" to (uiState.channelDetail?.ownerId ?: ""),
            "channel_type" to (uiState.channelDetail?.type?.name ?: ""),
        ),
    )

    // Everything below is drawn as content of this background, which is why the Scaffold and top
    // bar use transparent containers.
    ImageBackgroundScreen(
        modifier = Modifier
            .fillMaxSize(),
        imageRes = R.drawable.bg_message,
        contentDescription = "message background"
    ) {
        // Remembered only while this content stays in composition. The avatar click sets it to
        // true, the sheet's dismiss sets it back to false, and it starts as false again on
        // re-entry.
        val isActionSheetShown = remember { mutableStateOf(false) }
        if (isActionSheetShown.value) {
            ChannelActionButton(
                channelUrl = uiState.channelUrl,
                channelName = uiState.channelName,
                statusMessage = uiState.statusMessage,
                stickerUrl = uiState.stickerUrl,
                onDismissRequest = { isActionSheetShown.value = false },
            )
        }

        // The transparent containerColor lets the background image show through instead of the
        // Scaffold's default surface colour.
        Scaffold (modifier = Modifier, topBar = {
            LongMessageTopAppBar(
                title = uiState.channelName ?: "",
                imageUrl = uiState.channelUrl ?: "",
                onNavigationClick = onGoBack,
                onActionClick = onTranslate,
                onImageClick = {
                    isActionSheetShown.value = true
                }
            )
        }, containerColor = Color.Transparent) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Original text until translation is turned on
                val messageText by rememberUpdatedState(
                    if (!uiState.isTranslate) uiState.textMessage else uiState.translateMessage
                )
                // Reformats only when uiState or the chosen text changes. For example, when
                // isTranslate is true, the translated text is formatted with the same channel
                // name, nickname and join time as the original.
                val formattedText = remember(uiState, messageText) {
                    messageText.formatMessageText(
                        messageType = uiState.messageType,
                        channelName = uiState.channelName,
                        nickname = uiState.preferredNickname,
                        joinDate = uiState.joinTime,
                    )
                }
                // Each tapped link's URL goes straight to onOpenExternalBrowser; plain text in the
                // message has no click handling.
                LinkifyClickableText(
                    text = formattedText,
                    style = ZenvarexThemeTokens.typography.body.copy(color = ZenvarexThemeTokens.colors.bodyText),
                    color = ZenvarexThemeTokens.colors.linkText,
                    onClick = { url ->
                        onOpenExternalBrowser(url)
                    },
                )
            }
            // Sits outside the scrolling Column, so it does not scroll with the message. It shows
            // only while uiState.isLoading is true.
            ZenvarexLoadingProgress(
                visible = uiState.isLoading,
                color = ZenvarexThemeTokens.colors.progress,
            )
        }
    }
}

/** The translate action of the top bar. */
const val TRANSLATE_LABEL = "Translate message"

/**
 * Sets the side length of the square avatar, which is then clipped to a circle, so it is 34 dp
 * across.
 */
private val edgeSpacing = 34.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LongMessageTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    imageUrl: String,
    onNavigationClick: () -> Unit,
    onActionClick: () -> Unit,
    onImageClick: () -> Unit,
) {
    // Lays out the back button, spacer and avatar together as the navigation icon, then the
    // single-line title, then the translate action on the right.
    TopAppBar(
        modifier = modifier,
        title = {
            Text(
                text = title,
                modifier = Modifier.padding(end = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ZenvarexThemeTokens.typography.title.copy(color = Color.Black),
            )
        },
        navigationIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ZenvarexIconButton(onClick = onNavigationClick) {
                    ZenvarexIcon(iconRes = R.drawable.ic_arrow_back, contentDescription = "Back")
                }
                // Separates the back button from the avatar so the two touch targets do not sit
                // next to each other.
                Spacer(modifier = Modifier.width(16.dp))
                // clickable comes after clip, so the press ripple is bounded by the circle. A
                // blank imageUrl is passed on unchanged when the channel has no URL.
                ZenvarexAsyncImage(
                    modifier = Modifier
                        .size(edgeSpacing)
                        .clip(CircleShape)
                        .clickable(onClick = onImageClick),
                    imageUrl = imageUrl,
                )
            }
        },
        actions = {
            ZenvarexIconButton(onClick = onActionClick, modifier = Modifier.withContentDescription(TRANSLATE_LABEL)) {
                // The same label is set on the button modifier and on the icon, so both carry the
                // description.
                ZenvarexIcon(iconRes = R.drawable.ic_translate, contentDescription = TRANSLATE_LABEL)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
    )
}
