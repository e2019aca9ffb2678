/*
 * Sorts a player view into FULL or NORMAL screen mode and copies properties chosen by priority
 * onto the focused player. resolveDisplayMode packs the width and height into a ViewportSize and
 * hands off to resolveDisplayModeFrom, which uses either a scale test (fromScale) or an area test
 * (modeFromSize). modeFromSize keeps a cached viewportSize and lastSizeCheckMillis between calls.
 * It reads the screen size again from the Player2 context at most once a second. As a PlayerFocus
 * observer, onPriorityRangeChanged copies the properties stored at the first priority onto the
 * focused player.
 */
package app.analytics2

import android.graphics.Point
import app.logging.nelo2.Logger
import app.util.ViewportSize
import app.util.ViewportUtils
import ui.Player2
import ui.PlayerFocus
import ui.PriorityFormat

object AnalyticsHelper : PlayerFocus.Observer {
    /**
     * This only moves forward after a read with both sides positive, so a failed read is tried
     * again on the next call.
     */
    private var lastSizeCheckMillis = 0L

    val viewportSize = Point()

    fun fromScale(scale: Float): ScreenMode {
        return if (scale >= 1f) ScreenMode.FULL else ScreenMode.NORMAL
    }

    fun modeFromSize(size: ViewportSize): ScreenMode {
        val currentTimeMillis = System.currentTimeMillis()
        // Refresh the cached screen size at most once per second
        if (currentTimeMillis - lastSizeCheckMillis > 1_000L) {
            val (currentWidth, currentHeight) = ViewportUtils.toSize(Player2.Instance.get().context)
            if (currentWidth > 0 && currentHeight > 0) {
                lastSizeCheckMillis = currentTimeMillis
                viewportSize.set(currentWidth, currentHeight)
            }
        }
        // Until a valid screen size has been read, the divisor would be zero, so NORMAL is
        // returned.
        if (viewportSize.x == 0 || viewportSize.y == 0) {
            return ScreenMode.NORMAL
        }
        // Full screen once the view covers at least 90% of the screen
        val screenPortion = (size.width * size.height).toFloat() / (viewportSize.x * viewportSize.y)
        return if (screenPortion >= 0.9f) ScreenMode.FULL else ScreenMode.NORMAL
    }

    fun resolveDisplayMode(
        playMode: PlayMode?,
        viewMode: ViewMode?,
        scale: Float?,
        width: Int?,
        height: Int?,
    ): ScreenMode? {
        val viewportSize = if (width != null && height != null) {
            ViewportSize(width, height)
        } else {
            null
        }
        return resolveDisplayModeFrom(playMode, viewMode, scale, viewportSize)
    }

    override fun onPriorityRangeChanged(first: Int, last: Int) {
        val properties = Player2.Instance.get().propertiesByPriority[first] ?: return
        // If any link in the chain is missing, the method returns without changing anything.
        val part = PlayerFocus.COMPANION.focus() ?: return
        val player = part.player ?: return
        val playerProperties = player.properties ?: return
        if (Logger.isEnabled()) {
            Logger.debug("AnalyticsHelper", "priority=${PriorityFormat.describe(first)}, properties=$properties")
        }
        // Nullable values overwrite only when set, while screenMode is copied unconditionally.
        properties.playMode?.let { playerProperties.playMode = it }
        playerProperties.screenMode = properties.screenMode
        properties.viewMode?.let { playerProperties.viewMode = it }
        properties.playAction?.let { playerProperties.playAction = it }
        properties.viewportSize?.let { playerProperties.viewportSize = it }
        properties.isPortrait?.let { playerProperties.isPortrait = it }
        properties.currentPage?.let { playerProperties.currentPage = it }
        properties.displayMode?.let { playerProperties.displayMode = it }
    }

    fun resolveDisplayModeFrom(
        playMode: PlayMode?,
        viewMode: ViewMode?,
        scale: Float?,
        viewportSize: ViewportSize?
    ): ScreenMode? {
        // PIP depends on scale alone, and BG and CAST never get a screen mode.
        when (playMode) {
            PlayMode.PIP -> return scale?.let { fromScale(scale) }
            PlayMode.BG,
            PlayMode.CAST,
            -> return null

            else -> {}
        }
        if (viewMode == ViewMode.FEED) {
            return scale?.let { fromScale(scale) }
        }
        // When a scale is present it decides the mode, and only without one is the viewport area
        // measured.
        scale?.let { value -> fromScale(value)?.let { return it } }
        return viewportSize?.let { modeFromSize(it) }
    }
}
