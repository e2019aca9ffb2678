/*
 * Builds and sends the HTTP requests of the audio platform: it fetches the resume position and the
 * playback or download manifest, and posts event, history, play-count and play-quality logs. Each
 * request function builds its URL from a caller-supplied base, merges extra headers through
 * `Http.headers`, and returns the `Single` produced by `executeAsSingle`. `headerOf` supplies the
 * partner-key header that the manifest request needs. `logWith` passes a request tag only while
 * logging is enabled.
 */
package com.naver.prismplayer.api

import android.net.Uri
import android.os.Build
import com.naver.prismplayer.api.audioplatform.AudioLog
import com.naver.prismplayer.api.audioplatform.AudioManifest
import com.naver.prismplayer.api.audioplatform.AudioPlayCount
import com.naver.prismplayer.api.audioplatform.AudioPlayQuality
import com.naver.prismplayer.api.audioplatform.ContentsInfo
import io.reactivex.rxjava3.core.Single
import app.logging.nelo2.Logger
import app.media.AudioAnalyticsParam
import org.json.JSONObject
import time.EventPayload
import ui.Player2
import util.appendQueryParam
import util.appendQueryParams
import util.ioToMain

private const val TAG = "AudioApi"

/**
 * `lazyOf` wraps a value that already exists, so the app version is read once when this file's
 * top-level properties are initialised, not on first use.
 */
private val appVersion by lazyOf(Player2.Instance.appInfo().versionName())

/**
 * Returns a new mutable map with the partner key and a pipe-separated client description of OS
 * release, app version and SDK version, so callers may add more headers to it.
 */
internal fun headerOf(partnerKey: String): MutableMap<String, String> {
    return mutableMapOf(
        "x-audiop-partner-key" to partnerKey,
        "x-audiop-partner-ver" to "os-Android ${Build.VERSION.RELEASE}|appv-$appVersion|audiop-player-sdkv-android-${Player2.Instance.sdkVersion()}"
    )
}

// 로그가 켜져 있을 때만 요청 태그를 넘긴다.
private fun logWith(tag: String): String? = if (Logger.isEnabled()) tag else null

/**
 * 마지막 감상 시간을 요청한다. 요청 시 마지막 감상시간을 찾을 수 없다 사용자가 초기 감상하는 경우 0을 반환한다.
 *
 * @param baseUri 마지막 감상 시간 조회 경로
 * @param oAuth oAuth header 값
 * @param contentsId 오디오 콘텐츠 아이디
 * @param playHistoryId 감상이력아이디, 비어 있으면 전송하지 않는다
 */
internal fun requestAudioHistoryPositionMs(
    baseUri: Uri,
    oAuth: String?,
    contentsId: String,
    playHistoryId: String?,
    extraHeaders: Map<String, String> = emptyMap()
): Single<Long> {
    val uri = baseUri
        .buildUpon()
        .apply {
            appendEncodedPath("audiopPlayHistory/users/me/contents")
            appendQueryParam("position", "")
            appendQueryParams("contentsIds" to contentsId)
            // An empty or null history id adds no query parameter at all, rather than an empty
            // one.
            if (!playHistoryId.isNullOrEmpty()) {
                appendQueryParam("playHistoryId", playHistoryId)
            }
        }
        .build()
        .toString()

    // The result is the first content entry whose `isComplete` is false, with its `position` in
    // seconds turned into milliseconds: 12.5 becomes 12500. No match, a null position, a null
    // parse result or any request error yields 0.
    return Http.get(
        url = uri,
        header = Http.headers(contentType = "application/json", extra = extraHeaders),
        oAuth = oAuth,
        tag = logWith("Audio@getAudioHistoryPosition")
    )
        .executeAsSingle()
        .map { response ->
            response.body
                .parseJson(ContentsInfo::class.java)
                ?.contents
                ?.find { it.isComplete.not() }
                ?.run { position?.let { (it.toDouble() * 1000L).toLong() } }
                ?: 0L
        }
        .onErrorReturnItem(0L)
}

/**
 * @param audioId 오디오 콘텐츠 아이디
 * @param baseUri 오디오 manifest 요청 경로
 * @param extra MANIFEST 요청에 필요한 속성값
 * @param extraHeaders 추가적으로 지정해야 되는 HTTP 헤더값
 */
internal fun requestAudioManifest(
    audioId: String,
    baseUri: Uri,
    oAuth: String?,
    partnerKey: String,
    kbps: String? = null,
    extra: String? = null,
    extraHeaders: Map<String, String>? = null,
    download: Boolean = false,
    drm: Boolean = false
): Single<AudioManifest> {
    // The partner headers go in first, so an entry in `extraHeaders` with the same key replaces
    // them.
    val requestHeaders = headerOf(partnerKey).toMutableMap().apply {
        if (!extraHeaders.isNullOrEmpty()) putAll(extraHeaders)
    }

    val uri = baseUri
        .buildUpon()
        .apply {
            // `drm` only matters for downloads. For `audioId` "a1", download with drm gives
            // `audiopdownloadapiapp/download/app/audio/a1/drm`, while playback ignores `drm`.
            if (download) {
                appendEncodedPath("audiopdownloadapiapp/download/app/audio/$audioId")
                if (drm) appendPath("drm")
            } else {
                appendEncodedPath("audiopplayapiapp/play/app/audio/$audioId")
            }
        }
        .also { builder ->
            if (kbps?.isNotEmpty() == true) {
                builder.appendQueryParameter("kbps", kbps)
            }
            if (extra?.isNotEmpty() == true) {
                builder.appendQueryParameter("extra", extra)
            }
        }
        .build()

    val header = Http.headers(extra = requestHeaders)
    return uri
        .httpGet(
            header = header,
            oAuth = oAuth,
            tag = logWith("Audio@Manifest")
        )
        .executeAsSingle()
        .map { response ->
            runCatching {
                response.body.parseJson(AudioManifest::class.java)
            }.onFailure {
                Logger.warn(TAG, "requestAudioManifest: fail to deserialize (response -> \n${response.body}\n)")
            }.getOrThrow()
        }
        .ioToMain()
}

fun sendAudioEvent(
    cpContentId: String,
    audioId: String?,
    payload: EventPayload,
    baseUri: String,
    oAuth: String?,
    extraHeaders: Map<String, String> = emptyMap()
): Single<HttpResponse> {
    Logger.debug("Audio@EventLog", "sendAudioEvent cpContentId = $cpContentId, audioId = $audioId, payload = $payload")
    val data = payload.toJson()
    // `audioIds` is appended only for a non-empty id. The ids are put into the query string as
    // given.
    val uri = if (audioId.isNullOrEmpty()) {
        "$baseUri?cpContentIds=$cpContentId"
    } else {
        "$baseUri?cpContentIds=$cpContentId&audioIds=$audioId"
    }
    return uri.httpPost(
        header = Http.headers(contentType = "application/json", extra = extraHeaders),
        body = data,
        oAuth = oAuth,
        tag = logWith("Audio@EventLog")
    )
        .executeAsSingle()
}

fun sendAudioHistoryPosition(
    baseUri: String,
    oAuth: String?,
    playPosition: Double,
    isComplete: Boolean,
    body: Map<String, String>,
    extraHeaders: Map<String, String> = emptyMap()
): Single<HttpResponse> {
    // The body map is copied into a `JSONObject` first, so the `playPosition` and `isComplete` put
    // afterwards replace any same-named keys from `body`.
    val payload = JSONObject(body).apply {
        put("playPosition", playPosition)
        put("isComplete", isComplete)
    }.toString()
    return baseUri.httpPost(
        header = Http.headers(contentType = "application/json", extra = extraHeaders),
        body = payload,
        oAuth = oAuth,
        tag = logWith("Audio@HistoryPosition")
    ).executeAsSingle()
}

fun sendAudioHistoryRecord(
    baseUri: String,
    oAuth: String?,
    body: Map<String, String>,
    extraHeaders: Map<String, String> = emptyMap()
): Single<HttpResponse> {
    // Sends only the caller's map as a JSON object and adds no fields of its own.
    val payload = JSONObject(body).toString()
    return baseUri.httpPost(
        header = Http.headers(contentType = "application/json", extra = extraHeaders),
        body = payload,
        oAuth = oAuth,
        tag = logWith("Audio@HistoryRecord")
    ).executeAsSingle()
}

fun sendAudioPlayCount(
    audioLog: AudioLog,
    baseUri: String,
    oAuth: String?,
    audioAnalyticsParam: AudioAnalyticsParam,
    extraHeaders: Map<String, String> = emptyMap()
): Single<HttpResponse> {
    Logger.debug("Audio@PlayCount", "sendAudioPlayCount data = $audioLog")
    // The form has a single field `p` whose value is the JSON of the play count, and the log's
    // `serviceId` is sent as `cpContentId`.
    val form = Http.formBody(
        "p" to AudioPlayCount(
            audioId = audioLog.audioId,
            cpContentId = audioLog.serviceId,
            extra = audioAnalyticsParam.extraValue,
            stg = audioAnalyticsParam.stgValue
        ).toJson()
    )
    return baseUri.httpPost(
        header = Http.headers(contentType = "application/x-www-form-urlencoded", extra = extraHeaders),
        body = form,
        oAuth = oAuth,
        tag = logWith("Audio@PlayCount")
    ).executeAsSingle()
}

fun sendAudioPlayQuality(
    audioLog: AudioLog,
    baseUri: String,
    oAuth: String?,
    audioAnalyticsParam: AudioAnalyticsParam,
    extraHeaders: Map<String, String> = emptyMap()
): Single<HttpResponse> {
    Logger.debug("Audio@PlayQuality", "sendAudioPlayQuality data = $audioLog")
    // The numeric log values are sent as strings. The quality list always holds exactly one entry,
    // built from the log's current quality.
    val form = Http.formBody(
        "p" to AudioPlayQuality(
            cpContentId = audioLog.serviceId,
            audioId = audioLog.audioId,
            duration = audioLog.duration.toString(),
            initTime = audioLog.it.toString(),
            playTime = audioLog.st.toString(),
            qualities = listOf(
                AudioPlayQuality.Quality(
                    quality = audioLog.quality,
                    loadTime = audioLog.wt.toString(),
                    quartileIntervalTime = audioLog.qit.toString()
                )
            ),
            profileGender = audioLog.ct,
            profileAge = audioLog.ns,
            extra = audioAnalyticsParam.extraValue,
            stg = audioAnalyticsParam.stgValue
        ).toJson()
    )
    return baseUri.httpPost(
        header = Http.headers(contentType = "application/x-www-form-urlencoded", extra = extraHeaders),
        body = form,
        oAuth = oAuth,
        tag = logWith("Audio@PlayQuality")
    ).executeAsSingle()
}
