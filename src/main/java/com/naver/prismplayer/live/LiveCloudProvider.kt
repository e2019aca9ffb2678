/*
 * Polls a live-status endpoint for the started media. start rejects media without a live status or
 * api info. onStart stores the start time and the status URI. While not paused, poll calls
 * updateLiveStatus, which sends a request only after the reserved next-poll time has passed, or
 * when forced. Each response publishes the status, passes traffic parameters to the bound player,
 * and reserves the next poll from the server's period. Failures retry after 10 seconds.
 */
package com.naver.prismplayer.live

import android.os.SystemClock
import com.naver.prismplayer.Media
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.live.liveStatusOf
import com.naver.prismplayer.api.toHmacUri
import fk.B_2
import ik.a_2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kk.b_2
import logging.debug
import logging.info
import logging.w
import ui.Player2
import app.util.PlaybackUriSet
import util.plusAssign

class LiveCloudProvider : BaseLiveProvider() {
    companion object {
        private const val TAG = "LiveCloudProvider"
    }

    /**
     * Measured on the elapsedRealtime clock of tick; 0 lets the first poll go out at once.
     */
    private var reservationTimeForLiveStatus: Long = 0
    private var quality: String = ""
    /**
     * Wall-clock time from the media, compared with System.currentTimeMillis.
     */
    private var startTime: Long = 0
    private var media: Media? = null
    private var statusUrl: PlaybackUriSet? = null
    /**
     * Held weakly so the provider does not keep a released player alive.
     */
    private var playerRef = WeakReference<Player2>(null)

    private val pollDisposable = b_2()
    private val liveStatusDisposable = b_2()


    private fun poll() {
        if (!paused) {
            updateLiveStatus(tick)
        }
    }

    private val tick: Long
        get() = SystemClock.elapsedRealtime()

    private fun updateLiveStatus(tick: Long = this.tick, force: Boolean = false, timeout: Int = 5000) {
        val statusUrl = statusUrl
        // Skips when there is no URI, or when the reserved time is still ahead and the call is not
        // forced.
        if (statusUrl == null || (reservationTimeForLiveStatus > tick && !force))
            return

        debug(TAG, "updateLiveStatus: status=$currentStatus force=$force")
        liveStatusDisposable.plusAssign(
            Live.requestLiveStatusSingle(statusUrl, timeout)
                .b1({

                    liveStatusDisposable.f()
                    info(TAG, "response: $it")
                    liveStatusOf(it.status)?.let { status ->
                        publish(status)
                    }

                    // request player to apply opinion about the traffic control
                    playerRef.get()?.also { player ->
                        player.setLiveTrafficParams(it.playableStatus, it.trafficThrottling)
                    }

                    // schedule the next polling time
                    val now = this.tick
                    reservationTimeForLiveStatus = now + it.callPeriodMilliSecond
                    // A booked broadcast is polled sooner as its start nears. With a 30000 ms
                    // period and a start 10000 ms away, the next poll is in 10000 ms. Once the
                    // start has passed, the interval is Gpop.liveCallIntervalAtStarting seconds.
                    if (currentStatus == LiveStatus.BOOKED && startTime > 0) {
                        val waitingTime = startTime - System.currentTimeMillis()
                        if (waitingTime < 0) {
                            reservationTimeForLiveStatus = now + (Gpop.liveCallIntervalAtStarting * 1000)
                        } else if (waitingTime < it.callPeriodMilliSecond) {
                            reservationTimeForLiveStatus = now + waitingTime
                        }
                    }
                }, {
                    liveStatusDisposable.f()
                    w(TAG, "`polling-status`: failed, status = $currentStatus")

                    // on failure, check again after 10 seconds
                    reservationTimeForLiveStatus = this.tick + 10 * 1000
                })
        )
    }

    override fun command(action: String, arg: Any?) {
        debug(TAG, "command: `$action`")
        when (action) {
            "ACTION_SET_QUALITY" -> {
                // Any non-string argument resets quality to an empty string.
                quality = arg as? String ?: ""
            }
            "ACTION_BIND_PLAYER" -> {
                // Other argument types leave the previous binding in place.
                if (arg is Player2) {
                    playerRef = WeakReference(arg)
                }
            }
        }
    }

    override fun onPause() {
        pollDisposable.f()
        liveStatusDisposable.f()
    }

    override fun onResume() {
        pollDisposable.plusAssign(B_2.f3(0, 1L, TimeUnit.SECONDS, a_2.b())
            .E5 {
                poll()
            })
    }

    override fun onStart(media: Media) {
        startTime = media.live.startTime
        this.media = media
        statusUrl = media.apiConfig.apiInfo?.toHmacUri()
        // Seeds the current status from the media before the first response arrives.
        currentStatus = media.live.status
    }

    override fun onStop(ended: Boolean) {
        if (ended)
            // Only a stop that marks the broadcast ended publishes ENDED.
            publish(LiveStatus.ENDED)
        media = null
        startTime = 0
    }

    override fun start(media: Media) {
        // Invalid media is logged and never reaches super.start, so onStart is not run for it
        // here.
        if (media.live.status == null || media.apiConfig.apiInfo == null) {
            w(TAG, "Invalid media!")
            return
        }

        super.start(media)
    }

    override fun update() {
        info(TAG, "update")
        publish()
        // Forcing bypasses the reserved poll time so the status is refreshed immediately.
        updateLiveStatus(force = true)
    }
}
