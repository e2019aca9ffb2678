/*
 * Renders chat message bubbles in Compose: the user's own text bubble with a delete menu, and an
 * artist bubble that stacks text, media, link-preview and deep-link parts. ChatBubbleArtist walks
 * the message contents in order and hands each part to TextMessage, MediaMessage, LinkMessage or
 * DeepLinkMessage, passing click callbacks up to the caller. Text size comes from the room config
 * read through LocalRoomConfig, and line height is always 1.5 times that size. TextMessage runs
 * formatMessageText to fill placeholders, then cuts the result at 500 characters and linkifies it,
 * highlighting a search keyword when one is given.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.message.component

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.DropdownMenu
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.model.ChatItem
import app.chat.model.MessageContent.DeepLinkContent
import app.chat.model.MessageContent.LinkContent
import app.chat.model.MessageContent.MediaContent
import app.chat.model.MessageContent.TextContent
import app.model.ChannelType
import app.model.MessageType
import app.model.MediaType2
import app.theme.ZenvarexThemeTokens
import app.theme.accentPrimary
import app.theme.body
import app.theme.bodySmall
import app.theme.bubble
import app.theme.bubbleBot
import app.theme.caption
import app.theme.highlightBackground
import app.theme.highlightText
import app.theme.overlay
import app.theme.textDisabled
import app.theme.titleSmall
import app.resources.R
import commonui.component.ZenvarexAsyncImage
import commonui.component.ZenvarexImage
import commonui.component.PopupState
import commonui.component.LinkifyText
import commonui.component.LinkifyClickableText
import commonui.component.buildHighlightAnnotated
import commonui.component.buildHighlightLinkifyAnnotated
import age.verification.Utils
import java.util.Locale
import java.util.regex.Matcher

/**
 * Added after a cut message in TextMessage; the leading space keeps it from joining the last word.
 */
const val ELLIPSIS = " ..."
/**
 * Multiplies the room text size into the line height, so a text size of 14 gives a 21 sp line
 * height.
 */
const val LINE_HEIGHT_MULTIPLIER = 1.5f

/**
 * Centers glyphs inside the taller line and keeps the extra space above the first line and below
 * the last, so the text's vertical spacing stays even against the bubble padding.
 */
val ChatLineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None
)

/**
 * Square top-end corner, with the other three corners rounded at 16 dp.
 */
val UserBubbleShape = RoundedCornerShape(
    topStart = 16.dp,
    topEnd = 0.dp,
    bottomEnd = 16.dp,
    bottomStart = 16.dp
)

/**
 * Border and background are drawn on the shape before clipping, and padding comes last so it
 * insets only the text, not the border.
 */
val UserBubbleModifier = Modifier
    .border(1.dp, Color.Black, UserBubbleShape)
    .background(Color.White, UserBubbleShape)
    .clip(UserBubbleShape)
    .padding(horizontal = 12.dp, vertical = 7.dp)

/**
 * Shows the user's own message as a bordered bubble, or a disabled placeholder when deleted. A tap
 * or long press opens a one-item menu whose item calls onDeleteSentMessage and then closes. A
 * non-null searchKeyword switches the text to a highlighted annotated string.
 */
@Composable
fun TextChatBubbleUser(
    modifier: Modifier = Modifier,
    message: String,
    isDeleted: Boolean,
    isHidden: Boolean,
    searchKeyword: String?,
    onDeleteSentMessage: () -> Unit
) {
    val roomConfig = LocalRoomConfig.current
    val popupShape = remember { RoundedCornerShape(50) }
    // Keyed on text size only, so the line height is recomputed just when the room text size
    // changes.
    val lineHeight = remember(roomConfig.textSize) { roomConfig.textSize * LINE_HEIGHT_MULTIPLIER }

    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography

    // Remembered so menu visibility survives recomposition; both gestures only set it visible, and
    // it is cleared on dismiss or after the delete item is tapped.
    val popupState = remember { PopupState() }
    // Deleted and hidden messages ignore taps and long presses, so the delete menu can never open
    // on them.
    val isClickable = !isDeleted && !isHidden
    // The menu sits inside this Box so it anchors to the bubble, offset 6 dp downward.
    Box(
        modifier = modifier
            .combinedClickable(
                enabled = isClickable,
                onLongClick = { popupState.visible = true },
                onClick = { popupState.visible = true }
            )
    ) {
        // Long-press menu for deleting the sent message
        DropdownMenu(
            expanded = popupState.visible,
            onDismissRequest = { popupState.visible = false },
            offset = DpOffset(0.dp, 6.dp),
        ) {
            Box(
                modifier = Modifier
                    .background(colors.overlay, popupShape)
                    .clip(popupShape)
                    .clickable {
                        // Deletion itself is left to the caller; the menu is hidden here because
                        // the caller is not given the popup state.
                        onDeleteSentMessage()
                        popupState.visible = false
                    }
                    .padding(horizontal = 13.dp, vertical = 9.dp)
            ) {
                Text(
                    text = stringResource(R.string.delete_message),
                    style = typography.body.copy(color = Color.White)
                )
            }
        }

        // Deleted messages show a localized placeholder in the disabled color instead of their
        // text; hidden but not deleted messages still show their text, only without click
        // handling.
        if (isDeleted) {
            Text(
                text = stringResource(R.string.deleted_message),
                modifier = UserBubbleModifier,
                style = typography.body.copy(
                    color = colors.textDisabled,
                    fontSize = roomConfig.textSize.sp,
                    lineHeight = lineHeight.sp,
                    lineHeightStyle = ChatLineHeightStyle
                )
            )
        } else {
            // Only null turns highlighting off; any non-null keyword, including an empty one, goes
            // through buildHighlightAnnotated.
            if (searchKeyword != null) {
                Text(
                    text = buildHighlightAnnotated(
                        message,
                        searchKeyword,
                        colors.highlightText,
                        colors.highlightBackground
                    ),
                    modifier = UserBubbleModifier,
                    style = typography.body.copy(
                        color = colors.textPrimary,
                        fontSize = roomConfig.textSize.sp,
                        lineHeight = lineHeight.sp,
                        lineHeightStyle = ChatLineHeightStyle
                    )
                )
            } else {
                Text(
                    text = message,
                    modifier = UserBubbleModifier,
                    style = typography.body.copy(
                        color = colors.textPrimary,
                        fontSize = roomConfig.textSize.sp,
                        lineHeight = lineHeight.sp,
                        lineHeightStyle = ChatLineHeightStyle
                    )
                )
            }
        }
    }
}

/**
 * Shows one text part of an artist message. It picks the translated or original text, fills
 * placeholders, cuts it at 500 characters and renders it with clickable links. A blank translation
 * shows a spinner instead.
 */
@Composable
fun TextMessage(
    modifier: Modifier = Modifier,
    content: TextContent,
    showTranslation: Boolean,
    searchKeyword: String?,
    messageType: MessageType,
    onClickLink: (url: String) -> Unit
) {
    // Holds the currently chosen string, so toggling showTranslation swaps the source between
    // original and translated text.
    val text by rememberUpdatedState(
        if (showTranslation)
            content.translatedMessage
        else
            content.message
    )
    val roomConfig = LocalRoomConfig.current

    // Keyed on the text and the whole room config, so a change to channel name, nickname or join
    // date reformats; caching avoids rerunning the regex on every recomposition.
    val formattedText = remember(text, roomConfig) {
        text.formatMessageText(
            messageType,
            roomConfig.channelName,
            roomConfig.preferredNickname,
            roomConfig.joinDate
        )
    }
    val lineHeight = remember(roomConfig.textSize) { roomConfig.textSize * LINE_HEIGHT_MULTIPLIER }

    // Long messages are cut at 500 characters
    val isTruncated = remember(formattedText) { formattedText.length > 500 }
    val shortenedText = remember(formattedText) {
        formattedText.take(500) + (if (isTruncated) ELLIPSIS else "")
    }

    Column(modifier = modifier) {
        // Blank covers both empty and whitespace-only translations; with showTranslation off,
        // blank original text goes to the else branch and renders as empty text.
        if (showTranslation && text.isBlank()) {
            // Translation requested but not available yet
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .size(20.dp)
                    .align(Alignment.CenterHorizontally),
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Butt
            )
        } else {
            val colors = ZenvarexThemeTokens.colors
            val typography = ZenvarexThemeTokens.typography
            if (searchKeyword != null) {
                // Highlighting and link detection are merged into one annotated string, with links
                // in accentPrimary, so links stay clickable inside highlighted text.
                val annotatedText = buildHighlightLinkifyAnnotated(
                    shortenedText,
                    searchKeyword,
                    colors.accentPrimary,
                    colors.highlightText,
                    colors.highlightBackground,
                    onClickLink
                )
                LinkifyClickableText(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                    text = annotatedText,
                    style = typography.body.copy(
                        color = colors.textPrimary,
                        fontSize = roomConfig.textSize.sp,
                        lineHeight = lineHeight.sp,
                        lineHeightStyle = ChatLineHeightStyle
                    )
                )
            } else {
                // Linkified text without keyword highlighting
                LinkifyText(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                    text = shortenedText,
                    style = typography.body.copy(
                        color = colors.textPrimary,
                        fontSize = roomConfig.textSize.sp,
                        lineHeight = lineHeight.sp,
                        lineHeightStyle = ChatLineHeightStyle
                    ),
                    color = colors.accentPrimary,
                    onClickLink = onClickLink
                )
            }
        }
    }
}

/**
 * Replace template placeholders in message text with runtime values:
 * - `{channelName}` → channel name
 * - `{name}` → user's nickname
 * - `{date}` → formatted join date (yyyy.MM.dd)
 * - `@@🐰`, `@𝖿𝖺𝗇`, `@𝖿`, `@fan`, `@f` → user's nickname
 */
fun String.formatMessageText(
    messageType: MessageType,
    channelName: String,
    nickname: String,
    joinDate: Long
): String {
    // Messages that are not WELCOME skip the template placeholders and only get the nickname
    // pattern replacement.
    var result = this
    if (messageType == MessageType.WELCOME) {
        result = this
            .replace("{channelName}", channelName)
            .replace("{name}", nickname)
        // Uses the first app-level locale set through AppCompatDelegate, falling back to the
        // device default when no app locale is set.
        val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        result = result
            .replace("{date}", Utils.formatDate(locale, joinDate, "yyyy.MM.dd"))
    }

    // Replace fan nickname placeholders with the actual nickname
    result =
        result.replace("(@@\uD83D\uDC30|@\uD835\uDDBF\uD835\uDDBA\uD835\uDDC7|@\uD835\uDDBF|@fan|@f)".toRegex(), Matcher.quoteReplacement(nickname))
    // The nickname pattern applies to every message type, including WELCOME after its templates
    // are filled. Alternatives are tried left to right, so "@fan" is listed before "@f" to match
    // whole, and Matcher.quoteReplacement keeps a nickname containing $ or a backslash from being
    // read as a group reference.
    return result
}

/**
 * Draws one artist message as a bordered bubble holding all its content parts in list order, plus
 * a "view all" footer when the preview is truncated. Bubble shape and background depend on whether
 * any part is media or a link preview, and on the channel type.
 */
@Composable
fun ChatBubbleArtist(
    modifier: Modifier = Modifier,
    messageUiModel: ChatItem.Message,
    showTranslation: Boolean,
    searchKeyword: String?,
    channelType: ChannelType,
    onClickLongMessage: (messageId: Long) -> Unit,
    onClickMedia: (media: MediaContent) -> Unit,
    onClickLink: (url: String) -> Unit,
    onClickDeepLink: (deeplinkUrl: String) -> Unit,
) {
    val colors = ZenvarexThemeTokens.colors
    // A link preview counts as media here; a deep link does not.
    val hasMedia = remember(messageUiModel.contents) {
        messageUiModel.contents.any { it is LinkContent || it is MediaContent }
    }
    // Only text-only bubbles get the square top-start corner; with media every corner is rounded
    // at 16 dp.
    val chatShape = remember(hasMedia) {
        RoundedCornerShape(
            topStart = if (!hasMedia) 0.dp else 16.dp,
            topEnd = 16.dp,
            bottomEnd = 16.dp,
            bottomStart = 16.dp
        )
    }
    // BOT and AD channels use bubbleBot, every other channel uses bubble. With media both gradient
    // stops are the same color, so the fill is flat.
    val backgroundBrush = remember(channelType, hasMedia) {
        val bubbleColor = if (channelType != ChannelType.BOT && channelType != ChannelType.AD)
            colors.bubble
        else colors.bubbleBot
        // Bubbles without media fade from white into the bubble color
        Brush.verticalGradient(
            listOf(
                if (!hasMedia) Color.White else bubbleColor,
                bubbleColor
            )
        )
    }

    // Clipping to the shape cuts the children, such as white media and link-preview backgrounds,
    // to the rounded corners.
    Column(
        modifier = modifier
            .border(1.dp, Color.Black, chatShape)
            .background(
                brush = backgroundBrush,
                shape = chatShape
            )
            .clip(chatShape)
    ) {
        // Each part renders stacked in list order; content types not matched below render nothing.
        messageUiModel.contents.forEach { content ->
            when (content) {
                is TextContent -> TextMessage(
                    content = content,
                    showTranslation = showTranslation,
                    searchKeyword = searchKeyword,
                    messageType = messageUiModel.messageType,
                    onClickLink = onClickLink
                )

                is MediaContent -> MediaMessage(content = content) {
                    // MediaMessage's callback takes no argument, so the content is captured here
                    // for the caller.
                    onClickMedia(content)
                }

                is LinkContent -> LinkMessage(content = content, onClick = onClickLink)
                is DeepLinkContent -> DeepLinkMessage(content = content, onClick = onClickDeepLink)
                else -> {}
            }
        }

        // Footer that opens the full message
        if (messageUiModel.isPreviewTruncated) {
            // Driven by the model's isPreviewTruncated flag, separately from TextMessage's own
            // 500-character cut, so either can appear without the other.
            val typography = ZenvarexThemeTokens.typography
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Passes only the message id, leaving it to the caller to open the full
                        // message.
                        onClickLongMessage(messageUiModel.messageId)
                    }
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.view_all),
                    style = typography.bodySmall.copy(color = colors.textSecondary)
                )
                ZenvarexImage(
                    modifier = Modifier.size(10.dp, 16.dp),
                    resId = R.drawable.ic_arrow_right,
                    contentDescription = "View All message"
                )
            }
        }
    }
}

/**
 * Renders a deep-link part as a row with a localized open label and an arrow; a tap passes the
 * content's deepLink string to onClick.
 */
@Composable
fun DeepLinkMessage(
    modifier: Modifier = Modifier,
    content: DeepLinkContent,
    onClick: (deeplinkUrl: String) -> Unit
) {
    Row(
        modifier = modifier
            .clickable {
                onClick(content.deepLink)
            }
            .padding(start = 12.dp, top = 8.dp, end = 17.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val colors = ZenvarexThemeTokens.colors
        val typography = ZenvarexThemeTokens.typography
        // A weight with fill set to false lets a long label shrink so the arrow stays visible,
        // without stretching a short one.
        Text(
            text = stringResource(R.string.deep_link_open),
            modifier = Modifier.weight(1f, fill = false),
            style = typography.bodySmall.copy(color = colors.textSecondary)
        )
        ZenvarexImage(
            modifier = Modifier.size(8.dp, 12.dp),
            resId = R.drawable.ic_arrow_right,
            contentDescription = "View All message"
        )
    }
}

/**
 * Renders a link preview card with an optional image, title, description and domain; a tap
 * anywhere passes the content's url to onClick.
 */
@Composable
fun LinkMessage(
    modifier: Modifier = Modifier,
    content: LinkContent,
    onClick: (url: String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick(content.url)
            }
            .background(Color.White)
    ) {
        // The image and its 8 dp spacer appear only when the preview has an image; its own width
        // and height are passed to the async image.
        content.image?.let {
            ZenvarexAsyncImage(
                modifier = Modifier.fillMaxWidth(),
                imageUrl = it.url,
                width = it.width.toFloat(),
                height = it.height.toFloat()
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        val colors = ZenvarexThemeTokens.colors
        val typography = ZenvarexThemeTokens.typography
        Text(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp),
            text = content.title,
            style = typography.titleSmall.copy(color = Color.Black)
        )
        Text(
            modifier = Modifier.padding(start = 12.dp, top = 4.dp, end = 12.dp),
            text = content.description,
            style = typography.bodySmall.copy(color = Color.Black)
        )
        Text(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
            text = content.domain,
            style = typography.bodySmall.copy(color = colors.textSecondary)
        )
    }
}

/**
 * Renders a media thumbnail with a type-specific overlay: videos get a centered play icon and a
 * duration badge, GIFs a "GIF" badge, and other types only the thumbnail. A tap calls onClick.
 */
@Composable
fun MediaMessage(
    modifier: Modifier = Modifier,
    content: MediaContent,
    onClick: () -> Unit
) {
    // Fully rounded badge shape shared by the video and GIF badges.
    val shape = remember { RoundedCornerShape(20.dp) }
    Box(
        modifier = modifier
            .background(Color.White)
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        // Video thumbnails are at least 160 dp tall; other types size only from the width and
        // height passed in.
        ZenvarexAsyncImage(
            modifier = Modifier
                .then(
                    if (content.mediaType == MediaType2.VIDEO)
                        Modifier.defaultMinSize(minHeight = 160.dp)
                    else Modifier
                )
                .fillMaxWidth(),
            imageUrl = content.thumbnailUrl,
            width = content.width.toFloat(),
            height = content.height.toFloat()
        )
        when (content.mediaType) {
            MediaType2.VIDEO -> {
                // Formatted once per duration value; the duration is widened to Long for
                // Utils.formatDuration.
                val duration = remember(content.duration) { Utils.formatDuration(content.duration.toLong()) }
                // Centered over the thumbnail by the Box's content alignment.
                ZenvarexImage(
                    resId = R.drawable.ic_play,
                    contentDescription = "Play chat media"
                )
                val colors = ZenvarexThemeTokens.colors
                val typography = ZenvarexThemeTokens.typography
                // Duration badge in the bottom end corner
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 6.dp)
                        .background(colors.overlay, shape)
                        .clip(shape)
                        .padding(horizontal = 5.dp, vertical = 3.dp)
                        .align(Alignment.BottomEnd)
                ) {
                    Text(
                        text = duration,
                        style = typography.caption.copy(color = Color.White)
                    )
                }
            }

            // Same bottom-end badge as the video case, but with fixed text and no play icon.
            MediaType2.GIF -> {
                val colors = ZenvarexThemeTokens.colors
                val typography = ZenvarexThemeTokens.typography
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 6.dp)
                        .background(colors.overlay, shape)
                        .clip(shape)
                        .padding(horizontal = 5.dp, vertical = 3.dp)
                        .align(Alignment.BottomEnd)
                ) {
                    Text(
                        text = "GIF ",
                        style = typography.caption.copy(color = Color.White)
                    )
                }
            }

            else -> {}
        }
    }
}
