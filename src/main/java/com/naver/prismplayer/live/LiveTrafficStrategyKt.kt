/*
 * Stores live traffic parameters in the player's extras and tells the strategy to throttle or
 * return to normal, based on the playable status. Repeated calls with equal parameters do nothing
 * unless force is set.
 */
package com.naver.prismplayer.live

import app.util.normalize
import player.StreamPlayer

fun StreamPlayer.setLiveTrafficParams(
    playableStatus: String?,
    maxBitrate: Long,
    strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT,
    force: Boolean = false
) {
    if (!force && !hasLiveMedia) {
        return
    }
    val id = media?.meta?.id.orEmpty()
    val params = LiveTrafficParams(id, playableStatus, maxBitrate)
    val currentParam = extras["live.LiveTrafficParams"] as? LiveTrafficParams
    if (!force && currentParam == params) {
        return
    }
    extras["live.LiveTrafficParams"] = params

    when (val playableStatus = params.playableStatus?.normalize()) {
        "PLAYABLE" -> {
            // Back-to-normal fires only on a transition into PLAYABLE; a first call with no stored
            // params triggers nothing.
            if (currentParam != null && currentParam.playableStatus?.normalize() != "PLAYABLE") {
                strategy.onBackToNormal(this)
            }
        }
        "UNPLAYABLE" -> {
        }
        "PLAYABLE_LOW_RESOLUTION" -> {
            // A zero or negative maxBitrate skips the strategy call, though the params are still
            // stored.
            params.maxBitrate.takeIf { it > 0 }?.let {
                strategy.onThrottlingRecommended(this, it)
            }
        }
        "FORCE_LOW_RESOLUTION" -> {
            params.maxBitrate.takeIf { it > 0 }?.let {
                strategy.onThrottlingRequired(this, it)
            }
        }
    }
}
