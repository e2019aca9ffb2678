/*
 * Extensions on Player that push a live status to the player's provider and then set its live
 * traffic parameters, taking either raw JSON text or values already parsed; the text overload
 * reads the fields and hands them to the value overload.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.api.live.liveStatusOf
import org.json.JSONObject
import player.Player
import util.optLongOrNull
import util.optStringOrNull

fun Player.updateLiveStatus(
    text: String,
    strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT,
    isHmacUriUsed: Boolean = false
) {
    // runCatching swallows every exception, so text that is not a JSON object returns before
    // anything is updated.
    runCatching {
        JSONObject(text).let { root ->
            val status = liveStatusOf(root.optStringOrNull("status") ?: "")
            val playableStatus = root.optStringOrNull("playableStatus")
            // When the field is absent, -1 is passed on as the throttling value.
            val trafficThrottling = root.optLongOrNull("trafficThrottling") ?: -1L
            updateLiveStatus(
                status, playableStatus, trafficThrottling,
                strategy, isHmacUriUsed
            )
        }
    }
}

fun Player.updateLiveStatus(
    status: LiveStatus?,
    playableStatus: String?,
    trafficThrottling: Long,
    strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT,
    isHmacUriUsed: Boolean = false
) {
    // provider is read once into a local so the null check and the call see the same value; with
    // no provider, only the traffic parameters are set.
    val provider = this.provider
    provider?.updateLiveStatus(MutableLiveProvider.Param(status))
    setLiveTrafficParams(playableStatus, trafficThrottling, strategy, isHmacUriUsed)
}
