/*
 * Provides reusable composable lambdas for the series home screen: a small button's icon-and-label
 * row, a back-navigation icon, and a lazy-list item holding an empty-state message. They are kept
 * as values on an object, so callers pass them as slot content. Each reads theme typography and
 * string resources when composed, and they share no state.
 */
package podcast.series

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import commonui.component.ZenvarexIcon as AppIcon

internal object SeriesHomeComposables {

    // Content of the small gradient outlined button: icon, gap, label
    val smallButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(iconRes = R.drawable.series_home_button_icon)
            Spacer(Modifier.width(10.dp))
            // The theme's buttonLabel style is copied with its color replaced by black, so the
            // label stays black whatever color the theme gives that style.
            Text(
                text = stringResource(R.string.series_home_button_label),
                style = AppTheme.typography.buttonLabel.copy(color = Color.Black)
            )
        }
    }

    /**
     * Having no receiver, this lambda fits a plain composable slot, such as a top bar's navigation
     * icon.
     */
    val navigationBackButton: @Composable () -> Unit = {
        AppIcon(iconRes = R.drawable.ic_navigation_back, contentDescription = "navigation_back")
    }

    /**
     * The LazyItemScope receiver makes this usable as a lazy-list item. Its height is recomputed
     * from the configuration on each composition, so an 840dp-tall screen gives a 280dp box.
     */
    val spacerItemContent: @Composable LazyItemScope.() -> Unit = {
        val screenHeight = LocalConfiguration.current.screenHeightDp
        // The item takes a third of the screen height
        val emptySpaceEstimateHeight = (screenHeight.dp) / 3
        Box(
            Modifier
                .fillMaxWidth()
                .height(emptySpaceEstimateHeight)
        ) {
            // The modifier is built inside the Box because align is only reachable there; the
            // padding keeps the centered text 16dp from the box edges.
            val textModifier = Modifier.padding(16.dp)
                .align(Alignment.Center)

            // The message is drawn in black at half alpha.
            Text(
                text = stringResource(R.string.series_home_empty_message),
                modifier = textModifier,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.emptyStateMessage.copy(color = Color.Black.copy(alpha = 0.5f))
            )
        }
    }
}
