/*
 * Picks an endpoint Uri by API stage and exposes two mock strings, each read from its native key
 * slot once, on first use.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.ApiConfig.ApiStage
import com.naver.prismplayer.nativesupport.NativeSupport
import app.util.toUri

// Endpoints and mock values are read from native key slots.
internal object QoePolicyUri {

    private val REAL: Uri by lazy {
        NativeSupport.getKey(context, 67).toUri()
    }

    private val STAGE: Uri by lazy {
        NativeSupport.getKey(context, 66).toUri()
    }

    private val DEV: Uri by lazy {
        NativeSupport.getKey(context, 65).toUri()
    }

    val MOCK_QUALITY: String by lazy {
        // Falls back to an empty string when getKey returns null.
        NativeSupport.getKey(context, 68) ?: ""
    }

    val MOCK_ERROR: String by lazy {
        NativeSupport.getKey(context, 69) ?: ""
    }

    /**
     * DEVELOPMENT and CANDIDATE have their own Uri, and RELEASE and every other stage get REAL.
     */
    fun uriOf(apiStage: ApiStage) = when (apiStage) {
        ApiStage.DEVELOPMENT -> DEV
        ApiStage.CANDIDATE -> STAGE
        else -> REAL
    }
}
