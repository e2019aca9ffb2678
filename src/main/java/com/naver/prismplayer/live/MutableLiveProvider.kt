/*
 * Live provider whose status is pushed in from outside: callers send a Param through command or
 * call update directly, which stores the status and extra and then publishes. Starting does
 * nothing.
 */
package com.naver.prismplayer.live

import app.logging.nelo2.Logger
import com.naver.prismplayer.Media

class MutableLiveProvider : BaseLiveProvider() {
    companion object {
        private const val TAG = "MutableLiveProvider"
        const val ACTION_UPDATE_LIVE_STATUS = "ACTION_UPDATE_LIVE_STATUS"
    }

    data class Param(
        val liveStatus: LiveStatus? = null,
        val extra: Any? = null
    )

    private var extra: Any? = null
        get() = currentExtra
        set(value) {
            // Writes through to currentExtra only when the value changes; reads always return
            // currentExtra, not the backing field.
            if (field != value) {
                field = value
                currentExtra = value
            }
        }

    private var liveStatus: LiveStatus? = null
        get() = currentStatus
        set(value) {
            if (field != value) {
                field = value
                currentStatus = value
            }
        }

    override fun onStart(media: Media) {
        // no-op
    }

    override fun command(action: String, arg: Any?) {
        Logger.e(TAG, "command: `$action`")
        when (action) {
            // Any argument that isn't a Param is dropped without an error.
            ACTION_UPDATE_LIVE_STATUS -> (arg as? Param)?.let { update(it.liveStatus, it.extra) }
        }
    }

    override fun update() {
        Logger.e(TAG, "update: liveStatus=$currentStatus, extra=$currentExtra")
        publish()
    }

    /**
     * Both values are replaced together, so omitting one resets it to null before publishing.
     */
    fun update(liveStatus: LiveStatus? = null, extra: Any? = null) {
        Logger.e(TAG, "updateLiveStatus: status=$liveStatus, extra=$extra")
        this.liveStatus = liveStatus
        this.extra = extra
        update()
    }

}
