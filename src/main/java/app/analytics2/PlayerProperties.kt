/*
 * Describes a player's analytics properties as nullable writable fields, plus a read-only last
 * watching time and free-form custom entries. Data is the plain holder, and it keeps custom
 * entries in a map. The companion provides preset instances and lookups that resolve a focus or a
 * player to its properties. When the focus, its player or the player itself is null, the lookups
 * fall back to the empty preset.
 */
package app.analytics2

import app.util.Size
import ui.Player2
import ui.PlayerFocus
import video.DisplayMode

interface PlayerProperties {
    var displayMode: DisplayMode?
    var currentPage: String?
    var isPortrait: Boolean?
    var playAction: PlayAction?
    var playMode: PlayMode?
    var screenMode: ScreenMode?
    var viewMode: ViewMode?

    var viewportSize: Size?
    var scaleBias: Float?
    val lastWatchingTime: Long

    fun putCustomProperty(name: String, value: Any?)


    data class Data(
        override var playMode: PlayMode? = null,
        override var screenMode: ScreenMode? = null,

        override var viewMode: ViewMode? = null,
        override var playAction: PlayAction? = null,

        override var viewportSize: Size? = null,
        override var scaleBias: Float? = null,

        override var isPortrait: Boolean? = null,
        override var currentPage: String? = null,

        override var displayMode: DisplayMode? = null,
        override val lastWatchingTime: Long = 0L
    ) : PlayerProperties {

        // Declared in the body rather than the constructor, so the generated equals, hashCode,
        // toString and copy ignore it, and a copy starts with an empty map.
        val customProperties: MutableMap<String, Any?> = mutableMapOf()

        override fun putCustomProperty(name: String, value: Any?) {
            // A repeated name overwrites the earlier value, and a null value is stored rather than
            // removed.
            customProperties[name] = value
        }
    }

    companion object PropertyPresets {
        /**
         * Each preset is one shared object whose fields stay writable, so a change made through it
         * is seen by every later user.
         */
        val defaultProperties: Data = Data(
            playMode = PlayMode.NORMAL,
            viewMode = ViewMode.END
        )

        val feedProperties: Data = Data(
            playMode = PlayMode.NORMAL,
            viewMode = ViewMode.FEED
        )

        val pipProperties: Data = Data(
            playMode = PlayMode.PIP
        )

        val bgProperties: Data = Data(
            playMode = PlayMode.BG
        )

        val castProperties: Data = Data(
            playMode = PlayMode.CAST
        )

        val emptyProperties: Data = Data()

        fun propertiesOf(focus: PlayerFocus?): PlayerProperties {
            return propertiesOf(focus?.player)
        }

        fun propertiesOf(player: Player2?): PlayerProperties {
            return player?.properties ?: emptyProperties
        }

        /**
         * Reads PlayerFocus.current on each call, so the result follows whichever focus is current
         * at that moment.
         */
        fun currentProperties(): PlayerProperties {
            return propertiesOf(PlayerFocus.current)
        }
    }
}
