/*
 * Draws a channel's profile as a dialog card. The background image fills the card's top, and a
 * centered column of avatar, name, status, action button and Close sits below it, padded down so
 * it overlaps the image. The caller owns every value and both callbacks. Tapping outside, pressing
 * back or pressing Close all call onDismiss, and the main button calls onAddClick with no dismiss
 * of its own.
 */
package app.message.home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.designsystem.GradientButton
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.body2
import app.theme.bodySmall
import commonui.component.ZenvarexAsyncImage
import commonui.component.withContentDescription

/**
 * Passed to withContentDescription on the card's root box.
 */
const val channelProfileLabel = "Channel profile"

/**
 * A channel's profile over its background image: its picture, name and status message, the button
 * ([buttonText]) that adds or opens it, and Close.
 */
@Composable
fun ChannelProfilePopup(
    name: String,
    description: String,
    profileImageUrl: String,
    backgroundImageUrl: String,
    onAddClick: () -> Unit,
    onDismiss: () -> Unit,
    buttonText: String,
) {
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    val shape = RoundedCornerShape(16.dp)
    // Back presses and taps outside the card reach onDismiss through onDismissRequest.
    Dialog(onDismissRequest = onDismiss) {
        // The Box stacks its children, so the column is drawn over the image. Clipping before the
        // background rounds the image's corners too.
        Box(
            modifier = Modifier
                .withContentDescription(channelProfileLabel)
                .fillMaxWidth()
                .clip(shape)
                .background(colors.dialogBackground, shape),
        ) {
            // A fixed height of 220dp; an empty or failing URL still keeps this space in the
            // layout.
            ZenvarexAsyncImage(modifier = Modifier.fillMaxWidth().height(220.dp), imageUrl = backgroundImageUrl)
            // The 120dp top padding places the 80dp avatar from 120 to 200dp, on the image's lower
            // part. The name then starts at 212dp, so it slightly overlaps the image's 220dp
            // bottom.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 120.dp, start = 20.dp, end = 20.dp, bottom = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Clipped to a circle after sizing, so the picture shows as a round 80dp avatar.
                ZenvarexAsyncImage(modifier = Modifier.size(80.dp).clip(CircleShape), imageUrl = profileImageUrl)
                Spacer(Modifier.height(12.dp))
                Text(text = name, style = typography.body2.copy(color = colors.textPrimary))
                Spacer(Modifier.height(6.dp))
                Text(text = description, textAlign = TextAlign.Center, style = typography.bodySmall.copy(color = colors.textSecondary))
                Spacer(Modifier.height(20.dp))
                // The gradient runs from white down to the theme's subscription color, and the
                // label is drawn in black on it.
                GradientButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onAddClick,
                    brush = Brush.verticalGradient(listOf(Color.White, colors.subscriptionGradientEnd)),
                ) {
                    Text(text = buttonText, style = typography.body2.copy(color = Color.Black))
                }
                // Calls the same onDismiss as the dialog's own dismiss request.
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(R.string.channel_profile_close), style = typography.bodySmall.copy(color = colors.textSecondary))
                }
            }
        }
    }
}
