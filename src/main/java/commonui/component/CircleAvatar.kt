/*
 * Draws a round avatar: an outer circular box layers a background image, chosen by the highlight
 * flag, under an inner padded circle that loads the icon from a URL. ChatListProfile wraps a fixed
 * 56 dp highlighted avatar and adds a 6 dp dot in the theme's online colour when the online flag
 * is set. Two previews render each composable inside the app theme.
 */
package commonui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.resources.AppResources
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens

@Composable
fun ChatListProfile(
    modifier: Modifier = Modifier,
    isOnline: Boolean = false,
    iconUrl: String,
) {
    // Bottom-end alignment places the optional online dot at the lower right of the box.
    Box(modifier = modifier, contentAlignment = Alignment.BottomEnd) {
        if (isOnline) {
            CircleDot(
                size = 6.dp,
                color = ZenvarexThemeTokens.colors.onlineIndicator,
            )
        }
        // The caller's modifier applies only to the outer box; the avatar itself is always 56 dp
        // and highlighted here.
        CircleAvatar(modifier = Modifier.size(56.dp), isHighlighted = true, iconUrl = iconUrl)
    }
}

@Composable
fun CircleAvatar(
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    iconUrl: String,
) {
    // Clipping to CircleShape first keeps the background image and the inner content inside the
    // circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = Color.Transparent,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Background image behind the avatar, depending on the highlight state
        if (isHighlighted) {
            ZenvarexImage(
                resource = AppResources.DimenIds.artistIconBgHighlighted,
                description = "artist category icon bg",
            )
        } else {
            ZenvarexImage(
                resource = AppResources.DimenIds.artistIconBg,
                description = "artist category icon bg",
            )
        }
        // The 4 dp padding leaves a ring of the background image visible around the icon; at 56 dp
        // the inner circle is 56 - 2 × 4 = 48 dp.
        Box(
            modifier = Modifier.padding(4.dp)
                .clip(CircleShape)
                .background(ZenvarexThemeTokens.colors.avatarBackground),
            contentAlignment = Alignment.Center,
        ) {
            ZenvarexAsyncImage(iconUrl = iconUrl)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewChatListProfile() {
    ZenvarexTheme {
        // Renders the plain, non-highlighted avatar with no size given, so the box takes its
        // content's size.
        CircleAvatar(iconUrl = "https://avatar.example/profile.png")
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewOnlineChatListProfile() {
    ZenvarexTheme {
        ChatListProfile(isOnline = true, iconUrl = "https://avatar.example/profile.png")
    }
}
