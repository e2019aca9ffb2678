/*
 * Resolves a play API endpoint from stage, API version and language using three stage-keyed maps,
 * each built lazily so its three native keys are read together on first access only.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.ApiConfig.ApiStage
import com.naver.prismplayer.nativesupport.NativeSupport
import app.util.getCurrentLanguageCode
import app.util.isJapaneseLanguage
import app.util.PlaybackUriSet
import app.util.toUri

// Endpoints are read from native key slots.
internal object VodPlayUri {

    private val playApi2Map: Map<ApiStage, PlaybackUriSet> by lazy {
        // Each set is built with null as its second argument.
        mapOf(ApiStage.DEVELOPMENT to PlaybackUriSet(
            NativeSupport.getKey(context, 50).toUri(), null
        ), ApiStage.CANDIDATE to PlaybackUriSet(
            NativeSupport.getKey(context, 51).toUri(), null
        ), ApiStage.RELEASE to PlaybackUriSet(
            NativeSupport.getKey(context, 52).toUri(), null
        ))
    }

    private val japanPlayApi2Map: Map<ApiStage, PlaybackUriSet> by lazy {
        mapOf(ApiStage.DEVELOPMENT to PlaybackUriSet(
            NativeSupport.getKey(context, 53).toUri(), null
        ), ApiStage.CANDIDATE to PlaybackUriSet(
            NativeSupport.getKey(context, 54).toUri(), null
        ), ApiStage.RELEASE to PlaybackUriSet(
            NativeSupport.getKey(context, 55).toUri(), null
        ))
    }

    private val playApi3Map: Map<ApiStage, PlaybackUriSet> by lazy {
        mapOf(ApiStage.DEVELOPMENT to PlaybackUriSet(
            NativeSupport.getKey(context, 56).toUri(), null
        ), ApiStage.CANDIDATE to PlaybackUriSet(
            NativeSupport.getKey(context, 57).toUri(), null
        ), ApiStage.RELEASE to PlaybackUriSet(
            NativeSupport.getKey(context, 58).toUri(), null
        ))
    }

    fun uriOf(
        apiStage: ApiStage,
        apiVersion: Int,
        languageCode: String? = getCurrentLanguageCode()
    ) = when (apiVersion) {
        // Only version 3 reaches playApi3Map, while 1, 2, 4 and all others fall through to the
        // language check.
        3 -> playApi3Map[apiStage]
        else -> if (isJapaneseLanguage(languageCode)) japanPlayApi2Map[apiStage] else playApi2Map[apiStage]
    }

    /**
     * Always asks for version 2 with the current language, so the hmac may come from the Japanese
     * map.
     */
    fun hmacOf(apiStage: ApiStage) = uriOf(apiStage, 2)?.hmac

}
