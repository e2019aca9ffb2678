/*
 * Supplies the pieces of the podcast home top app bar as composable lambda properties: a themed
 * title, three navigation icons, and a scaffold content lambda. The scaffold content remembers a
 * top app bar state, passes it to TopAppBarDefaults.h and hands the result to
 * callPodcastTopAppBar.
 */
package podcast.home

import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.zenvarexIcon

/**
 * Composable pieces of the podcast home top app bar.
 */
object PodcastHomeComposables {

    /**
     * The title typography is copied with the theme text color, so only the color is changed from
     * the token style.
     */
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.podcast_home_title),
            style = ZenvarexThemeTokens.typography.title.copy(
                color = ZenvarexThemeTokens.colors.text,
            ),
        )
    }

    val backIcon: @Composable () -> Unit = {
        zenvarexIcon(iconResId = R.drawable.ic_navigation_back, contentDescription = "navigation_back")
    }

    val searchIcon: @Composable () -> Unit = {
        zenvarexIcon(iconResId = R.drawable.ic_navigation_search, contentDescription = "navigation_search")
    }

    val moreIcon: @Composable () -> Unit = {
        zenvarexIcon(iconResId = R.drawable.ic_navigation_more, contentDescription = "navigation_more")
    }

    /**
     * The click handlers are empty lambdas, so taps on navigation, more or search do nothing here.
     */
    val scaffoldContent: @Composable () -> Unit = {
        val scrollBehaviorState = rememberTopAppBarState()
        val scrollBehavior = TopAppBarDefaults.h(
            scrollBehaviorState
        )
        callPodcastTopAppBar(
            scrollBehavior = scrollBehavior,
            onNavigationClick = {},
            onMoreClick = {},
            onSearchClick = {},
        )
    }
}
