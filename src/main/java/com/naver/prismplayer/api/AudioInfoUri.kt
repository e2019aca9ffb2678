/*
 * Chooses the audio-info endpoint set for an API stage. Each stage's `PlaybackUriSet` pairs a
 * normalised URL read from native storage with an HMAC key supplier.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.nativesupport.NativeSupport
import app.util.PlaybackUriSet
import app.util.normalizeUrl

object AudioInfoUri {
    /**
     * The matching set is built lazily on its first request and is reused after that.
     */
    internal fun uriOf(apiStage: ApiConfig.ApiStage): PlaybackUriSet {
        return when (apiStage) {
            ApiConfig.ApiStage.RELEASE -> REAL
            ApiConfig.ApiStage.CANDIDATE -> STAGE
            ApiConfig.ApiStage.DEVELOPMENT -> DEV
        }
    }

    // 단계별 주소는 네이티브 키 저장소의 번호로 가져온다.
    private val DEV by lazy {
        // The HMAC key is passed as a lambda, so it is read only when the set invokes it.
        PlaybackUriSet(normalizeUrl(NativeSupport.getKey(context, 59)), { HmacKey.DEV })
    }
    private val STAGE by lazy {
        PlaybackUriSet(normalizeUrl(NativeSupport.getKey(context, 60)), { HmacKey.REAL })
    }
    private val REAL by lazy {
        PlaybackUriSet(normalizeUrl(NativeSupport.getKey(context, 61)), { HmacKey.REAL })
    }
}
