/*
 * Converts each page mode to the matching view mode, and play types to a screen mode where only
 * POPUP maps and others give null.
 */
package app.analytics2

fun PageMode.toViewMode(): ViewMode {
    return when (this) {
        PageMode.FEED -> ViewMode.FEED
        PageMode.END -> ViewMode.END
    }
}

fun PlayType.toScreenMode(): ScreenMode? {
    return if (this == PlayType.POPUP)
        ScreenMode.POPUP
    else
        null
}
