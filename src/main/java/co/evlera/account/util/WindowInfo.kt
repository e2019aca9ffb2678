/*
 * Reads the window's width size class from a composition local and the orientation from the
 * current Configuration. It combines the two to decide whether content width is capped and how
 * wide content may be.
 */
package co.evlera.account.util

import android.content.res.Configuration
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Must be provided above any caller of the helpers below, because reading it without a provider
 * runs error and throws IllegalStateException.
 */
val LocalWindowSizeClass = staticCompositionLocalOf<WindowSizeClass> {
    error("No WindowSizeClass provided")
}

@Composable
fun isCompactWindow() = LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Compact

@Composable
fun isMediumWindow() = LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Medium

@Composable
fun isExpandedWindow() = LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Expanded

@Composable
fun isLandscape() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * True only for a landscape window in the Expanded width class, so a portrait window or a Medium
 * landscape window is not limited.
 */
@Composable
fun isContentWidthLimited() = isLandscape() && isExpandedWindow()

// Capped width when content is limited, otherwise the full container width.
@Composable
fun rememberAvailableContentWidth(): Dp {
    val contentWidthLimited = isContentWidthLimited()
    val containerSize = LocalConfiguration.current.screenWidthDp
    val density = LocalDensity.current
    // The keys make remember recompute on change; rotating to portrait turns contentWidthLimited
    // false, and an Int screenWidthDp of 411 then yields 411.dp.
    return remember(contentWidthLimited, containerSize, density) {
        if (contentWidthLimited) {
            WindowInfoDefaults.maxContentWidthWhenExpanded
        } else {
            containerSize.dp
        }
    }
}
