/*
 * Adds an enabled flag and snapshot; passes only URL, title, subtitle, description upward.
 */
package app.media

import com.naver.prismplayer.MediaSource
import ui.PlayerSnapshot

class WrappedMediaSource(
        val source: MediaSource,
        val enabled: Boolean = false,
        val config: PlayerSnapshot? = null
) : MediaSource(source.url,
        title = source.title, subtitle = source.subtitle, description = source.description) {

}
