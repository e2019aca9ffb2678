/*
 * Builds Media for a LiveSource from its play info and API stage plus the request's cloudfront
 * parameter; any other source is reported as unsupported.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.live.mediaOf
import fk.K_2

internal class LiveSourceLoader : MediaLoader {
    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        if (source !is LiveSource) {
            return MediaLoader.unsupported()
        }
        return mediaOf(source.playInfo,
                stage = source.apiStage,
                cloudfrontParam = param.cloudfrontParam).resolve()
    }
}
