/*
 * Picks the PlaybackUriSet for an API stage. Each of the three sets is built lazily from a key
 * read through NativeSupport and normalized by StringUtils, so a native lookup runs only for
 * stages actually requested.
 */
package com.naver.prismplayer.api

import app.util.PlaybackUriSet
import app.util.StringUtils
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.nativesupport.NativeSupport

internal object LivePlaybackUri {
    /**
     * Passes null where the other two sets pass a lambda returning HmacKey.REAL.
     */
    private val DEV: PlaybackUriSet by lazy {
        PlaybackUriSet(
            StringUtils.normalizeKey(NativeSupport.getKey(context, 62)),
            null as String?
        )
    }
    private val STAGE: PlaybackUriSet by lazy {
        PlaybackUriSet(
            StringUtils.normalizeKey(NativeSupport.getKey(context, 63)),
            { HmacKey.REAL }
        )
    }
    private val RELEASE: PlaybackUriSet by lazy {
        PlaybackUriSet(
            StringUtils.normalizeKey(NativeSupport.getKey(context, 64)),
            { HmacKey.REAL }
        )
    }

    /**
     * Any stage other than DEVELOPMENT or CANDIDATE falls through to RELEASE.
     */
    internal fun uriOf(apiStage: ApiConfig.ApiStage): PlaybackUriSet {
        return when (apiStage) {
            ApiConfig.ApiStage.DEVELOPMENT -> DEV
            ApiConfig.ApiStage.CANDIDATE -> STAGE
            else -> RELEASE
        }
    }
}
