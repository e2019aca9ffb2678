/*
 * One row of the channel list. On the left is a round 52.dp thumbnail; in the middle are the name
 * and one line of text; on the right are the time, the unread badge and the news dot. isSubscribed
 * decides both which middle text shows (the last message content or the status message) and
 * whether the time and badge appear at all. The news dot needs both the caller's hasStories and
 * the channel's isHaveNews. The whole row is one clickable area calling onClick.
 */
package app.message.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.model.ChatChannelUiModel
import app.chat.model.TextUiModel
import app.theme.ZenvarexThemeTokens
import app.theme.body2
import app.theme.bodySmall
import commonui.component.ZenvarexAsyncImage
import commonui.component.withContentDescription
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Set as the name text's content description, so accessibility services and UI tests can find the
 * name.
 */
const val channelNameLabel = "Channel name"

/**
 * One channel of the channel list: its image, name and last message (or, for a channel the user
 * has not joined, its status message), the time of the last message and the unread count. With
 * [hasStories] a dot tells that the channel has news the user has not seen in its profile.
 */
@Composable
fun ChannelItem(
    channel: ChatChannelUiModel,
    hasStories: Boolean,
    onClick: () -> Unit,
) {
    // Theme tokens are read once per composition and shared by every child below.
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    // The background comes before clickable, and the padding after it, so the ripple and tap area
    // cover the padded space too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ZenvarexAsyncImage(
            modifier = Modifier.size(52.dp).clip(CircleShape),
            imageUrl = channel.thumbnailUrl,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the image and the right
        // column, so long names ellipsize instead of pushing the time out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = channel.preferredName,
                modifier = Modifier.withContentDescription(channelNameLabel),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.body2.copy(color = colors.textPrimary),
            )
            Spacer(Modifier.height(4.dp))
            // Copied into a local val so the when below can smart-cast it; a property read from
            // another class or module cannot be smart-cast directly.
            val content = channel.content
            Text(
                text = if (channel.isSubscribed) {
                    // The text is either a plain string or a string resource resolved here in the
                    // current locale.
                    when (content) {
                        is TextUiModel.Text -> content.value
                        is TextUiModel.TextResource -> stringResource(content.value)
                    }
                } else {
                    // Channels the user has not joined show the status message instead of a last
                    // message.
                    channel.statusMessage
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.bodySmall.copy(color = colors.textSecondary),
            )
        }
        Spacer(Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.Center) {
            // Non-members get neither time nor badge, only the possible news dot.
            if (channel.isSubscribed) {
                // With no timestamp, no time text is shown. A new formatter is made on each
                // recomposition, using the device's default locale and time zone.
                channel.timestamp?.let {
                    Text(
                        text = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(Date(it)),
                        style = typography.bodySmall.copy(color = colors.textSecondary),
                    )
                }
                // An empty badgeText hides both the badge and its spacer; the text is shown as
                // given, with no counting here.
                if (channel.badgeText.isNotEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    Box(
                        modifier = Modifier
                            .background(colors.badge, CircleShape)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    ) {
                        Text(text = channel.badgeText, style = typography.bodySmall.copy(color = colors.white))
                    }
                }
            }
            // Unlike the time and badge, the dot ignores subscription.
            if (hasStories && channel.isHaveNews) {
                // Announced to accessibility services as "New".
                Box(Modifier.size(8.dp).background(colors.accent, CircleShape).withContentDescription("New"))
            }
        }
    }
}
