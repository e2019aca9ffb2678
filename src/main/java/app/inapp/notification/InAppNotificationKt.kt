/*
 * Draws two in-app notification cards in Compose, both with the theme's background and a 1dp
 * border in MaterialTheme.shapes.medium. The text card is clickable across its whole surface and
 * passes the notification's deeplink to onAction. The call card uses ConstraintLayout to place a
 * round thumbnail, a title and a body, plus two icon buttons at the right: one sends the call's
 * deeplink to onAction and the other calls onDismiss. The preview functions render shared content
 * from InAppNotificationSingletons inside ZenvarexTheme.
 */
package app.inapp.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import commonui.component.ZenvarexAsyncImage
import app.designsystem.noRippleClickable
import app.notification.NotificationItem as ZenvarexNotification
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import app.theme.body
import app.theme.content
import app.theme.title

/**
 * Size of both icon buttons in the call card.
 */
val IconSize = 42.dp
/**
 * Size of the call card's circular thumbnail, so the thumbnail is 48dp while the buttons are 42dp.
 */
val ButtonSize = 48.dp

/**
 * A tap anywhere on the card sends pNotification.deeplink to onAction. There is no dismiss
 * callback, so closing the card is left to the caller.
 */
@Composable
internal fun TextInAppNotification(
    modifier: Modifier = Modifier,
    pNotification: ZenvarexNotification,
    onAction: (String) -> Unit,
      ) {
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    // The caller's modifier comes first, so its constraints apply before the full-width fill. The
    // background and border use the same shape, so the outline follows the filled area.
    Box(
       modifier
            .fillMaxWidth()
            .background(colors.background, shape = MaterialTheme.shapes.medium)
            .border(1.dp, colors.border, MaterialTheme.shapes.medium)
            .clickable(onClick = { onAction.invoke(pNotification.deeplink) }),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The text is cut to two lines with an ellipsis. The padding is 16dp horizontal and 20dp
        // vertical.
        Text(
            pNotification.content,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = typography.content.copy(color = colors.textSecondary),
        )
    }
}

@Composable
internal fun CallInAppNotification(
    modifier: Modifier = Modifier,
    call: ZenvarexNotification.Call,
    onAction: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = ZenvarexThemeTokens.colors
    val typography = ZenvarexThemeTokens.typography
    // The card's click handler is empty, so taps outside the two buttons do nothing.
    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .background(colors.background, shape = MaterialTheme.shapes.medium)
            .border(1.dp, colors.border, MaterialTheme.shapes.medium)
            .noRippleClickable(onClick = {}),
    ) {
        // The two buttons are chained from the right edge: buttons sits at parent.end and close
        // sits 16dp to its left. Both texts end 8dp before close.
        val (icon, title, body, buttons, close) = createRefs()
        // With 26dp margins above and below, the thumbnail spans 26 + 48 + 26 = 100dp vertically.
        // Both texts are bound between its top and bottom.
        ZenvarexAsyncImage(
            // a blank thumbnail falls back to an empty url
            imageUrl = call.thumbnailUrl.takeUnless { it.isBlank() } ?: "",
            modifier = Modifier
                .size(ButtonSize)
                .clip(CircleShape)
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = 16.dp)
                    top.linkTo(parent.top, margin = 26.dp)
                    bottom.linkTo(parent.bottom, margin = 26.dp)
                },
        )
        Text(
            call.title,
            style = typography.title.copy(color = colors.textPrimary),
            modifier = Modifier.constrainAs(title) {
                // fillToConstraints stretches the title from 8dp after the thumbnail to 8dp before
                // the close button, so a long title cannot overlap the buttons. The title has no
                // line limit.
                width = Dimension.fillToConstraints
                start.linkTo(icon.end, margin = 8.dp)
                top.linkTo(icon.top)
                end.linkTo(close.start, margin = 8.dp)
                // The title's bottom links to the body's top and the body's top links to the
                // title's bottom. This forms a vertical chain that centres the pair within the
                // thumbnail's height.
                bottom.linkTo(body.top)
            },
        )
        Text(
            call.content,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = typography.body().copy(color = colors.textSecondary),
            modifier = Modifier.constrainAs(body) {
                width = Dimension.fillToConstraints
                start.linkTo(icon.end, margin = 8.dp)
                top.linkTo(title.bottom)
                end.linkTo(close.start, margin = 8.dp)
                bottom.linkTo(icon.bottom)
            }
        )
        // The rightmost button sends call.deeplink to onAction. It is centred vertically in the
        // card.
        IconButton(
            modifier = Modifier
                .size(IconSize)
                .constrainAs(buttons) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, margin = 16.dp)
                },
            onClick = { onAction.invoke(call.deeplink) },
            content = InAppNotificationSingletons.notificationPreview,
        )
        // onDismiss is passed straight through as the click handler.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .size(IconSize)
                .constrainAs(close) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(buttons.start, margin = 16.dp)
                },
            content = InAppNotificationSingletons.defaultNotificationPreview,
        )
    }

}


//
// PREVIEWS
//

@Preview
@Composable
internal fun PreviewTextInAppNotification() {
    // The theme wrapper lets the shared preview content resolve its theme colours and typography.
    ZenvarexTheme {
        InAppNotificationSingletons.shortTextPreview.invoke()
    }
}

@Preview
@Composable
internal fun PreviewLongTextInAppNotification() {
    ZenvarexTheme {
        InAppNotificationSingletons.longTextPreview.invoke()
    }
}

@Preview
@Composable
internal fun PreviewCallInAppNotification() {
    ZenvarexTheme {
        InAppNotificationSingletons.appleCallPreview.invoke()
    }
}
