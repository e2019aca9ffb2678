/*
 * Wraps an AndroidPlayer in a ProxyPlayer and reacts to labelled player events of types 0 to 3,
 * but only while a source is current and the player is prepared. Each handled event records a
 * track name and is passed on to eventListener as a LabelledEvent. Type 0 may also re-prepare the
 * current source, paused, at the same position.
 */
package ui

import android.content.Context
import app.proxy.ProxyPlayer

class OemPlayer(
    context: Context,
    owner: PlaybackListener?,
    items: List<MediaEntry>? = null
) : ProxyPlayer(
    context = context,
    player = AndroidPlayer(context, owner),
    items = items
) {

    class OemPlayerFactory(
        private val ctx: Context,
        private val owner: PlaybackListener? = null,
        private val items: List<MediaEntry>? = null
    ) : Player.PlayerFactory {
        override fun create(): Player = OemPlayer(ctx, owner, items)

        /**
         * Every create builds a fresh OemPlayer from the stored arguments, and the media item is
         * ignored.
         */
        override fun create(mediaItem: MediaStreamSource?): Player = create()
    }

    override fun onEvent(type: Int, message: String?) {
        val prevSource = currentSource
        if (prevSource != null && isPrepared()) {
            when (type) {
                0 -> {
                    putTrackName(this, type, message)

                    // Seeking and notifying need an id in the message, and the notification is
                    // sent even if no item matches.
                    if (message != null) {
                        seekToItem(prevSource, message)

                        notifyEvent(type, message)
                    }
                }
                1,
                3 -> {
                    putTrackName(this, type, message)

                    notifyEvent(type, message)
                }
                // Only type 2 also passes through to ProxyPlayer's own handling before notifying.
                2 -> {
                    putTrackName(this, type, message)

                    super.onEvent(type, message)
                    notifyEvent(type, message)
                }
            }
        }
    }

    override fun playProxySource(proxyStreamSource: MediaStreamSource, playbackParams: PlaybackParams, playWhenReady: Boolean) {
        player.prepare(proxyStreamSource, playbackParams, playWhenReady)
    }

    private fun seekToItem(prevSource: MediaStreamSource, id: String) {
        // Searches the non-ad items of all sources for the id, and when none matches nothing is
        // re-prepared.
        prevSource.sources.asSequence()
            .flatMap { it.items.asSequence() }
            .filter { !it.isAd() }
            .find { it.id == id }
            ?: return

        // The position is read before prepare so that the reloaded source resumes paused at the
        // same point.
        val position = currentPosition
        prepare(prevSource, playbackParamsOrDefault(), playWhenReady = false)
        seekTo(position)
    }

    private fun notifyEvent(type: Int, message: String?) {
        eventListener?.invoke(PlayerEvent.LabelledEvent(type, message))
    }
}
