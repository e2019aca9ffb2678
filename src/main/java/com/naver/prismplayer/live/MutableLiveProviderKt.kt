/*
 * Pushes a status and extra through the update-status command key.
 */
package com.naver.prismplayer.live

fun LiveProvider.updateLiveStatus(param: MutableLiveProvider.Param) {
    command(MutableLiveProvider.ACTION_UPDATE_LIVE_STATUS, param)
}
