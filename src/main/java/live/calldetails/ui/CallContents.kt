/*
 * Compose UI for the call details screen, with one layout for a live call and one for a recording.
 * Both share private pieces: the video box, the header row, the brightness slider and a white text
 * label. Both read player state directly from CallPlayer during composition and report user
 * actions only through the callbacks they receive. The only state they keep is the seek slider's
 * drag value. In picture-in-picture each layout shows only the video; the recording layout also
 * hides everything else while the controller is hidden.
 */
package live.calldetails.ui

import age.verification.Utils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.chat.ui.ChatUiModel
import app.model.LiveStatusInfo
import app.model.PerformAction
import app.resources.R
import app.theme.ZenvarexThemeTokens
import model.VideoOrientation
import player.CallPlayer

/** A live call: its video, the controls over it, the counts, the live chat and its input, likes. */
@Composable
fun LiveCallContent(
    innerPadding: PaddingValues,
    callPlayer: CallPlayer,
    isChatEnabled: Boolean,
    isAudio: Boolean,
    artistName: String,
    title: String,
    callInfo: LiveStatusInfo?,
    isControllerVisible: Boolean,
    durationMillis: Long,
    orientation: VideoOrientation,
    isEnded: Boolean,
    isInPipMode: Boolean,
    isFullScreen: Boolean,
    canEnterPip: Boolean,
    brightness: Float,
    chatText: String,
    onChatTextChange: (String) -> Unit,
    onSendChat: () -> Unit,
    onToggleFullScreen: () -> Unit,
    onBrightnessChange: (Float) -> Unit,
    onMoreClick: () -> Unit,
    onCloseClick: () -> Unit,
    chatState: ChatListState,
    onChatInputClick: () -> Unit,
    onShareClick: () -> Unit,
    onChatLongClick: (ChatUiModel) -> Unit,
    onRetryClick: () -> Unit,
    onLikeClick: () -> Unit,
) {
    // innerPadding is applied after the black background, so the padded area also stays black.
    Column(Modifier.fillMaxSize().background(Color.Black).padding(innerPadding)) {
        // In full screen or picture-in-picture the video fills the column; otherwise it keeps a
        // 16:9 box above the controls.
        CallVideo(callPlayer, isAudio, artistName, isFullScreen || isInPipMode, isEnded, onRetryClick)
        // In picture-in-picture only the video shows.
        if (isInPipMode) return@Column
        // Only the header and counts depend on controller visibility; the end message, chat and
        // input row below always show.
        if (isControllerVisible) {
            CallHeader(artistName, title, isFullScreen, onCloseClick, onMoreClick, onToggleFullScreen, onShareClick)
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The live's running time: from its start as the server knows it, then the player's.
                LabelText(stringResource(R.string.call_live_badge) + " " + Utils.formatDuration(maxOf(durationMillis, callPlayer.position)))
                // Counts appear only once status info is present; with null info only the live
                // badge is shown.
                callInfo?.let {
                    // viewCount is converted with toLong before formatting, while likeCount is
                    // passed as it is.
                    LabelText(stringResource(R.string.call_view_count, Utils.formatCount(it.viewCount.toLong())))
                    LabelText(stringResource(R.string.call_like_count, Utils.formatCount(it.likeCount)))
                }
            }
        }
        // The ended message sits between the header and the chat, and does not stop the chat or
        // input from showing.
        if (isEnded) LabelText(stringResource(R.string.call_ended_message), Modifier.padding(16.dp))
        // Weight 1 gives the chat all the height left after the video, header and input row, which
        // keeps the input row at the bottom.
        LiveChat(Modifier.weight(1f), chatState, isChatEnabled, onChatLongClick)
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // With chat enabled the row has a text field and a Send button; otherwise it has a
            // single members-only button that reuses onChatInputClick.
            if (isChatEnabled) {
                // onChatInputClick fires each time the field gains focus, not on each keystroke.
                OutlinedTextField(
                    value = chatText,
                    onValueChange = onChatTextChange,
                    modifier = Modifier.weight(1f).onFocusChanged { if (it.isFocused) onChatInputClick() },
                    placeholder = { Text(stringResource(R.string.live_chat_hint)) },
                    singleLine = true,
                )
                // onSendChat receives no text, so the sender must take it from the same state that
                // feeds chatText.
                TextButton(onClick = onSendChat) { Text(stringResource(R.string.live_chat_send)) }
            } else {
                // The chat is for members: a tap tells so.
                TextButton(onClick = onChatInputClick, modifier = Modifier.weight(1f)) {
                    // Secondary text colour marks this as an inactive prompt rather than an input.
                    Text(stringResource(R.string.live_chat_members_only), color = ZenvarexThemeTokens.colors.textSecondary)
                }
            }
            // The like button shows in both chat modes.
            IconButton(onClick = onLikeClick) {
                // An unspecified tint keeps the drawable's own colours.
                Icon(painterResource(R.drawable.ic_live_like), contentDescription = stringResource(R.string.call_like), tint = Color.Unspecified)
            }
        }
    }
}

/** A call's recording: its video with play / pause, the seek bar and the controls over it. */
@Composable
fun VodCallContent(
    innerPadding: PaddingValues,
    callPlayer: CallPlayer,
    durationMillis: Long,
    artistName: String,
    title: String,
    isInPipMode: Boolean,
    isEnded: Boolean,
    canEnterPip: Boolean,
    isControllerVisible: Boolean,
    isAudio: Boolean,
    orientation: VideoOrientation,
    isFullScreen: Boolean,
    brightness: Float,
    onMoreClick: () -> Unit,
    onToggleFullScreen: () -> Unit,
    onBrightnessChange: (Float) -> Unit,
    onCloseClick: () -> Unit,
    onSeek: (Long) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Color.Black).padding(innerPadding)) {
        CallVideo(callPlayer, isAudio, artistName, isFullScreen || isInPipMode, isEnded, onRetry = {})
        // Unlike the live layout, a hidden controller here leaves only the video on screen.
        if (isInPipMode || !isControllerVisible) return@Column
        // Leaving reports how far the recording was played.
        CallHeader(artistName, title, isFullScreen, { onSeek(callPlayer.position); onCloseClick() }, onMoreClick, onToggleFullScreen, null)
        // The player's own duration is preferred once it is positive. Before that the caller's
        // value is used: a player duration of 0 with durationMillis 90000 gives 90000.
        val duration = callPlayer.duration.takeIf { it > 0 } ?: durationMillis
        // Holds the slider fraction while the thumb is being dragged; null means the slider
        // follows the player's position.
        var dragging by remember { mutableStateOf<Float?>(null) }
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The toggle reads isPlaying at the time of the tap: playing pauses, anything else
            // plays.
            TextButton(onClick = { if (callPlayer.isPlaying) callPlayer.pause() else callPlayer.play() }) {
                Text(stringResource(if (callPlayer.isPlaying) R.string.call_pause else R.string.call_play))
            }
            // Shows elapsed time over total time, both formatted by Utils.formatDuration.
            LabelText(Utils.formatDuration(callPlayer.position) + " / " + Utils.formatDuration(duration))
        }
        // Resolved outside the semantics block because stringResource is composable and cannot be
        // called inside it.
        val seekLabel = stringResource(R.string.call_seek)
        // The value is a fraction from 0 to 1: a position of 30000 of 120000 gives 0.25, and an
        // unknown duration gives 0. On release the fraction is turned back into milliseconds (0.25
        // × 120000 = 30000). The drag value is then cleared, the player seeks, and onSeek reports
        // the same target.
        Slider(
            value = dragging ?: if (duration > 0) callPlayer.position.toFloat() / duration else 0f,
            onValueChange = { dragging = it },
            onValueChangeFinished = {
                val target = ((dragging ?: 0f) * duration).toLong()
                dragging = null
                callPlayer.seekTo(target)
                onSeek(target)
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).semantics { contentDescription = seekLabel },
        )
        // This slider only shows brightness and reports changes; the caller applies them through
        // onBrightnessChange.
        BrightnessSlider(brightness, onBrightnessChange)
    }
}

/** The actions offered for one chat message (report, hide), and cancel. */
@Composable
fun ColumnScope.ChatActionsContent(
    chat: ChatUiModel,
    actions: List<PerformAction>,
    onActionClick: (PerformAction, ChatUiModel) -> Unit,
    onCancel: () -> Unit,
) {
    // Echoes the message the actions apply to, in the same "name: text" form as the chat list.
    Text("${chat.userName}: ${chat.chatText}", Modifier.padding(16.dp), style = ZenvarexThemeTokens.typography.bodyMedium1)
    // One full-width button per action in list order; each passes the action together with its
    // message.
    actions.forEach { action ->
        TextButton(onClick = { onActionClick(action, chat) }, modifier = Modifier.fillMaxWidth()) { Text(action.getName()) }
    }
    // Bottom padding separates Cancel from the edge of the sheet.
    TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) { Text(stringResource(R.string.cancel)) }
}

/** Shown while a call's details load. */
@Composable
fun CallDetailsLoading() {
    // Uses the same black background as the call layouts.
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** The video (or, for a voice call, the artist's name) and the player's state, told in its description. */
@Composable
private fun CallVideo(
    callPlayer: CallPlayer,
    isAudio: Boolean,
    artistName: String,
    fill: Boolean,
    isEnded: Boolean,
    onRetry: () -> Unit,
) {
    // The first matching case wins, in this order: ended, error, playing, buffering, paused,
    // finished. So a call that has ended while its player reports an error is described as ended.
    val state = stringResource(
        when {
            isEnded -> R.string.call_video_ended
            callPlayer.isError -> R.string.call_video_error
            callPlayer.isPlaying -> R.string.call_video_playing
            callPlayer.isBuffering -> R.string.call_video_buffering
            callPlayer.isPaused -> R.string.call_video_paused
            callPlayer.isFinished -> R.string.call_video_finished
            else -> R.string.call_video_loading
        },
    )
    // The state text is formatted into the call_video string to build the accessibility
    // description.
    val description = stringResource(R.string.call_video, state)
    // Fills the parent when fill is true; otherwise it matches the width and keeps a 16:9 ratio.
    Box(
        modifier = (if (fill) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            .background(Color.Black)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // A voice call shows the artist's name in place of video. The name and the retry button
        // can both show when the player errors.
        if (isAudio) LabelText(artistName)
        // Retry appears only while the player reports an error, whatever isEnded says.
        if (callPlayer.isError) TextButton(onClick = onRetry) { Text(stringResource(R.string.call_retry)) }
    }
}

/**
 * Header row with the title above the artist name, then the buttons. Share is left out when
 * onShareClick is null, as the recording layout passes it.
 */
@Composable
private fun CallHeader(
    artistName: String,
    title: String,
    isFullScreen: Boolean,
    onCloseClick: () -> Unit,
    onMoreClick: () -> Unit,
    onToggleFullScreen: () -> Unit,
    onShareClick: (() -> Unit)?,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).padding(8.dp)) {
            LabelText(title)
            LabelText(artistName)
        }
        if (onShareClick != null) TextButton(onClick = onShareClick) { Text(stringResource(R.string.call_share)) }
        TextButton(onClick = onToggleFullScreen) {
            // The label flips with isFullScreen; the same callback toggles in both directions.
            Text(stringResource(if (isFullScreen) R.string.call_exit_full_screen else R.string.call_full_screen))
        }
        TextButton(onClick = onMoreClick) { Text(stringResource(R.string.call_more)) }
        TextButton(onClick = onCloseClick) { Text(stringResource(R.string.call_close)) }
    }
}

/** The window's brightness; a value below 0 follows the system's. */
@Composable
private fun BrightnessSlider(brightness: Float, onBrightnessChange: (Float) -> Unit) {
    // Resolved outside semantics for the same reason as the seek label.
    val label = stringResource(R.string.call_brightness)
    // The value is clamped to 0..1 only for display, so a negative brightness shows the thumb at
    // 0. Moving the thumb reports values from 0 to 1.
    Slider(
        value = brightness.coerceIn(0f, 1f),
        onValueChange = onBrightnessChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).semantics { contentDescription = label },
    )
}

/** Newest messages at the bottom; a tap or a long press on one offers its actions. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LiveChat(modifier: Modifier, chatState: ChatListState, isChatEnabled: Boolean, onChatLongClick: (ChatUiModel) -> Unit) {
    // Any state other than Loaded shows an empty list.
    val messages = (chatState as? ChatListState.Loaded)?.messages.orEmpty()
    // Remembered so the scroll position survives recomposition. The effect below resets it
    // whenever the first message id changes, including the first load.
    val listState = rememberLazyListState()
    // A new message brings the list back to the newest.
    LaunchedEffect(messages.firstOrNull()?.commentId) { listState.scrollToItem(0) }
    // reverseLayout puts item 0 at the bottom, so the list holds newest first and scrolling to
    // index 0 shows the newest.
    LazyColumn(modifier.fillMaxWidth(), listState, reverseLayout = true, contentPadding = PaddingValues(horizontal = 16.dp)) {
        // Items are keyed by commentId, which must be unique, because LazyColumn throws on
        // duplicate keys. A tap and a long press both call onChatLongClick, and both are disabled
        // when chat is off.
        items(messages, key = { it.commentId }) { chat ->
            Text(
                text = "${chat.userName}: ${chat.chatText}",
                color = if (chat.isArtist) ZenvarexThemeTokens.colors.accent else Color.White,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .combinedClickable(enabled = isChatEnabled, onClick = { onChatLongClick(chat) }, onLongClick = { onChatLongClick(chat) }),
            )
        }
    }
}

/**
 * White small-body text, readable on the black call background.
 */
@Composable
private fun LabelText(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = Color.White, style = ZenvarexThemeTokens.typography.bodySmall1)
}
