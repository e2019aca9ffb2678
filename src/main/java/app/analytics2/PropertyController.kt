/*
 * Writes analytics values into the PlayerProperties it wraps, one setter per field, and reads the
 * last watching time through a supplied function.
 */
package app.analytics2

import app.util.Size
import video.DisplayMode

class PropertyController(
    val properties: PlayerProperties,
    val lastWatchingTimeGetter: () -> Long
) {

    /**
     * Calls the getter on every read, so nothing is cached, and it does not consult
     * properties.lastWatchingTime.
     */
    val lastWatchingTime: Long
        get() = lastWatchingTimeGetter()

    fun setPage(page: String) {
        properties.currentPage = page
    }

    fun setDisplayMode(mode: DisplayMode) {
        properties.displayMode = mode
    }

    fun setPortrait(portrait: Boolean) {
        properties.isPortrait = portrait
    }

    fun setPlayAction(action: PlayAction) {
        properties.playAction = action
    }

    fun setPlayMode(playMode: PlayMode?) {
        properties.playMode = playMode
    }

    fun setScreenMode(screenMode: ScreenMode?) {
        properties.screenMode = screenMode
    }

    fun setViewMode(viewMode: ViewMode?) {
        properties.viewMode = viewMode
    }

    fun setViewportSize(width: Int, height: Int) {
        // A new Size is built on each call.
        properties.viewportSize = Size(width, height)
    }
}
