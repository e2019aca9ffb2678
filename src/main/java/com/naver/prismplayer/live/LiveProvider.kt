/*
 * Contract for a live-status source: start it with a Media, subscribe observers for status updates
 * and errors, and send extra actions through command.
 */
package com.naver.prismplayer.live

import app.util.Disposable
import com.naver.prismplayer.Media

interface LiveProvider {
    companion object {
        const val API_POLLING_TIMEOUT_MILLIS = 5000

        const val ACTION_BIND_PLAYER = "ACTION_BIND_PLAYER"
        const val ACTION_SET_QUALITY = "ACTION_SET_QUALITY"
    }

    var paused: Boolean

    fun start(media: Media);

    fun stop(shutdown: Boolean = false);

    fun update();

    /**
     * The default does nothing, so implementations that don't override it ignore every action.
     */
    fun command(action: String, arg: Any? = null) {}

    fun subscribe(observer: Observer): Disposable

    interface Observer {
        fun onLiveStatusUpdated(status: LiveStatus, extra: Any?)
        fun onError(e: Throwable)
    }
}
