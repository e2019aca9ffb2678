/*
 * Only live media with a stream URL gets a LiveCloudProvider; anything else yields null.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.Media

fun createDefaultLiveProvider(media: Media): LiveProvider? {
    return when {
        media.isLive && media.liveSettings.streamUrl != null -> LiveCloudProvider()
        else -> null
    }
}
