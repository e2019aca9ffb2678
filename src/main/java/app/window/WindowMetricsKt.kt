/*
 * Picks the WindowLayout from the receiver set that WindowLayoutSelector returns for a window's
 * width and height in dp.
 */
package app.window

import windowlayout.WindowLayout
import windowlayout.WindowLayoutSelector
import app.window.WindowMetrics

fun Set<WindowLayout>.findMatchingLayout(windowMetrics: WindowMetrics): WindowLayout {
    val matchingLayout = WindowLayoutSelector.select(
        layoutConfiguration = this,
        widthDp = windowMetrics.widthDp,
        heightDp = windowMetrics.heightDp,
    )

    return matchingLayout
}
