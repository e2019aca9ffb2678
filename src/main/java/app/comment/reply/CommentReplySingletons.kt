/*
 * Keeps four composable lambdas as properties of one object, so each lambda instance is created
 * once and reused. Two draw a back-navigation icon and a button label, and two draw
 * CommentInputBarEntry in its on and off states.
 */
package app.comment.reply

import app.resources.AppResources
import app.theme.AppThemeTokens
import androidx.compose.foundation.layout.n3_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.O0_2
import res.StringResources
import commonui.component.appIcon

internal object CommentReplySingletons {
    val navigationIconLambda: @Composable () -> Unit = {
        appIcon(
            iconResId = AppResources.DimenIds.navigationBack,
            contentDescription = "Navigation back",
            tint = O0_2.b.u(),
        )
    }

    /**
     * Runs with an n3_2 receiver, and its label text is read from string resources.
     */
    val gradientButtonLambda: @Composable n3_2.() -> Unit = {
        Text(
            text = StringResources.string(AppResources.StringIds.gradientButtonText),
            // Theme label style with only its color replaced
            style = AppThemeTokens.typography.labelStyle().m(
                O0_2.b.a(),
            ),
        )
    }

    /**
     * Renders with a fixed artist name and no-op callbacks, so taps do nothing.
     */
    val artistNameOnLambda: @Composable () -> Unit = {
        CommentInputBarEntry(
            artistName = "Artist Name",
            artistOn = true,
            onArtistClick = {},
            onRemoveTag = {},
        )
    }

    /**
     * Differs from artistNameOnLambda only in passing artistOn = false.
     */
    val artistNameOffLambda: @Composable () -> Unit = {
        CommentInputBarEntry(
            artistName = "Artist Name",
            artistOn = false,
            onArtistClick = {},
            onRemoveTag = {},
        )
    }
}
