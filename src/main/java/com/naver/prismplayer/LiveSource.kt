/*
 * Media source backed by a Live.PlayInfo. Its id is the play info's liveId, or the content id when
 * liveId is null. Besides the usual title, description and thumbnail, it carries the API stage,
 * defaulting to RELEASE, and a token that defaults to the current language code.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.live.getContentId
import app.util.LanguageUtils

/**
 * api.live 패키지를 이용해 생성한 [api.live.Live.PlayInfo]를 이용해 구성하는 소스
 */
class LiveSource(
    val playInfo: Live.PlayInfo,
    title: String? = null,
    description: String? = null,
    thumbnailUrl: String? = null,
    val apiStage: ApiConfig.ApiStage = ApiConfig.ApiStage.RELEASE,
    val token: String? = LanguageUtils.currentLanguageCode
) : MediaSource(
    playInfo.meta.liveId ?: playInfo.meta.getContentId(),
    playInfo = playInfo,
    title = title,
    description = description,
    thumbnailUrl = thumbnailUrl
) {

    @JvmOverloads
    fun copy(
        playInfo: Live.PlayInfo = this.playInfo,
        title: String? = this.title,
        description: String? = this.description,
        thumbnailUrl: String? = this.thumbnailUrl,
        apiStage: ApiConfig.ApiStage = this.apiStage,
        token: String? = this.token
    ): LiveSource = LiveSource(playInfo, title, description, thumbnailUrl, apiStage, token)
}
