/*
 * Fetches a play or download token for an audio item, decodes the token into an AudioManifest2 and
 * turns that manifest into a playable Media. requestToken picks an endpoint path from the concrete
 * params type, signs the request with the stage's HMAC key and parses the body as a download-token
 * or play-token response depending on the same download flag. parseToken decodes the token, and
 * loadMedia passes the manifest's parts and the request's metadata to mediaOf. mediaOf builds the
 * stream, DRM protections and metadata, and through audioCloudMediaApiOf the log and optional
 * play-history endpoints.
 */
package com.naver.prismplayer.api.audioplatform

import android.util.Base64
import app.logging.nelo2.Logger
import app.media.AudioAnalyticsParam
import app.media.ContentProtection
import app.media.DrmType
import app.media.MediaMeta
import app.media.MediaResource
import app.util.PlaybackUriSet
import app.util.codecName
import app.util.getLocalIpAddress
import app.util.kbpsToBps
import app.util.parseUri
import app.util.setQueryParameter
import app.util.sign
import app.util.toMediaStream
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.ApiConfig.ApiStage
import com.naver.prismplayer.AudioRequest
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaEntry
import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.headerOf
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.api.parseJson
import download.DrmAudioDownloadParams
import download.PdAudioDownloadParams
import fk.K_2
import player.quality.AudioTrack
import ui.ErrorCode2
import ui.createPlayerError

/**
 * Bitrate in kbps used when neither the response nor the stream URL's kbps query parameter gives
 * one.
 */
private const val DEFAULT_AUDIO_BITRATE = 96

object AudioCloud2 {

    const val NAME = "com.naver.audio2"

    /**
     * A params type with no known path returns K_2.Y wrapping an IllegalArgumentException without
     * making any request.
     */
    fun requestToken(
        audioId: String,
        params: AudioCloudParams,
        apiStage: ApiStage = ApiStage.RELEASE
    ): K_2<String> {
        val isDownload = params.isDownloadParams()
        val uriPath = params.getUriPath(audioId, isDownload)
        if (uriPath == null) {
            return K_2.Y(
                IllegalArgumentException("Failed to get uri path for '${params::class.java.simpleName}'."))
        }

        val audioInfoUri = AudioInfoUri.uriOf(apiStage)
        // encodedQuery sets the whole query, so any query on the stage's base URI is replaced by
        // the params' query string.
        val uri = audioInfoUri.uri.buildUpon()
            .appendEncodedPath(uriPath)
            .encodedQuery(params.toQueryString())
            .build()
        // The headers getter runs on every call, so X-Forwarded-For reflects the current local
        // address.
        return uri.httpGet(headers, hmacKey = audioInfoUri.hmacKey, followRedirects = true, timeout = false)
            .executeAsSingle()
            .t0 { httpResponse ->
                if (isDownload) {
                    // A null result is treated as a server error and its message is thrown. Only
                    // the first download token is used, and an empty list makes first() throw.
                    val downloadTokenResponse = parseJson(httpResponse.body, DownloadTokenResponse::class.java)
                    val result = downloadTokenResponse.result
                        ?: throw RuntimeException(downloadTokenResponse.message)
                    result.downloadTokens.first().downloadToken
                } else {
                    val playTokenResponse = parseJson(httpResponse.body, PlayTokenResponse::class.java)
                    val result = playTokenResponse.result
                        ?: throw RuntimeException(playTokenResponse.message)
                    result.playToken
                }
            }
    }

    // The token is a URL-safe Base64 encoded JSON manifest.
    fun parseToken(encryptedJson: String): AudioManifest2? {
        // Malformed input makes Base64.decode throw IllegalArgumentException instead of returning
        // null.
        val decryptedJson = String(Base64.decode(encryptedJson.toByteArray(), Base64.URL_SAFE))
        return parseJson<AudioManifest2>(decryptedJson, AudioManifest2::class.java)
    }

    private fun AudioCloudParams.getUriPath(
        audioId: String,
        isDownload: Boolean
    ): String? {
        // Play and download requests use different gateway prefixes, and the rest of the path
        // depends on the delivery type. For example, DrmAudioDownloadParams with id 42 gives
        // 'audiocdownogwapp/download/audios/42/drm/token'.
        val path = if (isDownload) "audiocdownogwapp" else "audiocplayogwapp"
        return when (this) {
            is PdAudioPlayParams -> "$path/play/audio/$audioId/audio/token"
            is HlsAudioPlayParams -> "$path/play/audio/$audioId/hls/token"
            is DrmAudioPlayParams -> "$path/play/audio/$audioId/drm/token"
            is PdAudioDownloadParams -> "$path/download/audios/$audioId/audio/token"
            is DrmAudioDownloadParams -> "$path/download/audios/$audioId/drm/token"
            else -> null
        }
    }

    /**
     * With no local IP address available, the header falls back to 'localhost'.
     */
    private val headers: Map<String, String>
        get() = mapOf(
            "X-Forwarded-For" to (getLocalIpAddress() ?: "localhost")
        )
}

/**
 * Every media gets the three log endpoints, and the two play-history endpoints are added only when
 * playHistoryParams is given, all under one HMAC base URI and key.
 */
fun audioCloudMediaApiOf(
    hmacUri: PlaybackUriSet,
    partnerKey: String,
    playHistoryParams: AudioPlayHistoryParams? = null,
    analyticsParam: AudioAnalyticsParam? = null,
    apiStage: ApiStage = ApiStage.RELEASE,
): ApiConfig {
    // Partner headers go only on the log endpoints; the play-history entries carry none.
    val headers = headerOf(partnerKey)

    // Log APIs share the HMAC key, the analytics parameters and the partner headers.
    fun mediaApiDetailOf(path: String): ApiConfig.Detail {
        val uri = hmacUri.uri.buildUpon().appendEncodedPath(path).build()
        return ApiConfig.Detail(
            uri,
            hmacKey = hmacUri.hmacKey,
            params = analyticsParam?.toMap(),
            headers = headers
        )
    }

    val mediaApis = mutableMapOf(
        "AudioMediaApi@PlayCount" to mediaApiDetailOf("audioplogapiapp/pc"),
        "AudioMediaApi@PlayTime" to mediaApiDetailOf("audioplogapiapp/quality.html"),
        "AudioMediaApi@Event" to mediaApiDetailOf("audioplogapiapp/playlog"),
    )
    if (playHistoryParams != null) {
        val recordUriBuilder = hmacUri.uri.buildUpon()
            .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
        // Record and position share one path and differ only by this empty-valued flag;
        // playHistoryId is appended only when it is non-empty.
        recordUriBuilder.setQueryParameter("record", "")
        if (!playHistoryParams.playHistoryId.isNullOrEmpty()) {
            recordUriBuilder.appendQueryParameter("playHistoryId", playHistoryParams.playHistoryId)
        }
        mediaApis["AudioMediaApi@PlayHistoryRecord"] = ApiConfig.Detail(
            recordUriBuilder.build(),
            hmacKey = hmacUri.hmacKey,
            params = playHistoryParams.toRecordBodyMap()
        )

        // A fresh builder keeps the record flag off the position URI.
        val positionUriBuilder = hmacUri.uri.buildUpon()
            .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
        positionUriBuilder.setQueryParameter("position", "")
        if (!playHistoryParams.playHistoryId.isNullOrEmpty()) {
            positionUriBuilder.appendQueryParameter("playHistoryId", playHistoryParams.playHistoryId)
        }
        mediaApis["AudioMediaApi@PlayHistoryPosition"] = ApiConfig.Detail(
            positionUriBuilder.build(),
            hmacKey = hmacUri.hmacKey,
            params = playHistoryParams.toRecordBodyMap()
        )
    }
    return ApiConfig(apiStage = apiStage, mediaApis = mediaApis)
}

/**
 * apiStage comes from the request rather than from a parameter.
 */
fun AudioManifest2.loadMedia(
    source: AudioRequest,
    hmacUri: PlaybackUriSet,
    startPositionMs: Long = 0,
    features: Set<LoadOption> = LoadOption.defaults(),
): Media = mediaOf(
    audioInfo = audioInfo,
    ail = ail,
    drmInfo = drmInfo,
    audioId = source.audioId,
    title = source.title,
    artist = source.artist,
    imageUrl = source.imageUrl,
    playHistoryParams = source.playHistoryParams,
    analyticsParams = source.analyticsParam,
    hmacUri = hmacUri,
    partnerKey = source.partnerKey,
    sid = source.sid,
    startPositionMs = startPositionMs,
    apiStage = source.apiStage,
    features = features,
)

private fun mediaOf(
    audioInfo: AudioInfo2?,
    ail: AudioInfraLog2?,
    drmInfo: DrmInfo?,
    audioId: String,
    title: String?,
    artist: String?,
    imageUrl: String?,
    playHistoryParams: AudioPlayHistoryParams?,
    analyticsParams: AudioAnalyticsParam?,
    hmacUri: PlaybackUriSet,
    partnerKey: String,
    sid: Int?,
    startPositionMs: Long,
    apiStage: ApiStage = ApiStage.RELEASE,
    features: Set<LoadOption> = LoadOption.defaults(),
): Media {
    // A missing AudioInfo is thrown as an invalid-response player error before anything is built.
    audioInfo ?: throw ErrorCode2.Api.invalidResponse().createPlayerError("'AudioInfo' must not be null.")

    // The stream URL is signed with the same HMAC key as the log endpoints, and a null or
    // unparseable URL is also an invalid response.
    val uri = audioInfo.url?.parseUri()?.sign(hmacUri.hmacKey)
        ?: throw ErrorCode2.Api.invalidResponse().createPlayerError("Failed to parse 'uri'.")
    // For example, with no kbps field and a URL ending '?kbps=128', kbps is 128. A non-numeric
    // parameter makes toInt() throw NumberFormatException.
    val kbps = audioInfo.kbps
        ?: uri.getQueryParameter("kbps")?.toInt()
        ?: DEFAULT_AUDIO_BITRATE
    // With no ail value, a codec whose codecName is 'aac' and 128 kbps, the quality is 'aac_128k';
    // with no codec either, it is '128'.
    val quality = ail?.q
        ?: audioInfo.codec
            ?.codecName()
            ?.let { "${it}_${kbps}k" }
        ?: kbps.toString()

    val builder = Media.Builder()
        .apply {
            val drmType = drmInfo?.drmType
            val contentProtections = mutableListOf<ContentProtection>()
            // Only Widevine and NCG are matched, ignoring case, and only NCG carries the license
            // token. Any other or empty drmType leaves contentProtections empty.
            if (drmType.isNullOrEmpty().not()) {
                if (drmType.equals(DrmType.WIDEVINE.value, true)) {
                    contentProtections.add(
                        ContentProtection(DrmType.WIDEVINE, drmInfo?.licenseUrl)
                    )
                } else if (drmType.equals(DrmType.NCG.value, true)) {
                    contentProtections.add(
                        ContentProtection(DrmType.NCG, drmInfo?.licenseUrl, drmInfo?.licenseToken)
                    )
                }
            }

            startPosition(startPositionMs)
            // The track bitrate is kbps converted to bps, and formatCodec is 'audio/<codecName>',
            // or null when no codec is given.
            mediaEntry(
                toMediaStream(
                    MediaEntry(
                        uri,
                        AudioTrack(
                            id = audioId,
                            bitrate = kbpsToBps(kbps),
                            representationId = quality,
                            formatCodec = audioInfo.codec?.codecName()?.let { "audio/$it" },
                            audioObjectType = audioInfo.objectType
                        ),
                        contentProtections = contentProtections
                    )
                )
            )

            // Duration defaults to 0 when ail or its value is missing.
            duration(ail?.du ?: 0)
            features(features)
            // A sid from the request takes precedence over ail's. expireTime is multiplied by
            // 1000, so 0 results when there is no DRM info.
            meta(
                MediaMeta(
                    sourceId = audioId,
                    title = title,
                    artist = artist,
                    sid = sid ?: ail?.sid ?: 0,
                    cloudName = AudioCloud2.NAME,
                    cloudExpiresAt = (drmInfo?.expireTime ?: 0) * 1000L
                )
            )

            // A null or empty imageUrl gives no image URI.
            resource(
                MediaResource(
                    imageUri = imageUrl?.takeIf { it.isNotEmpty() }?.parseUri()
                )
            )
            apiConfig(
                audioCloudMediaApiOf(
                    hmacUri = hmacUri,
                    partnerKey = partnerKey,
                    playHistoryParams = playHistoryParams,
                    analyticsParam = analyticsParams,
                    apiStage = apiStage
                )
            )
        }
    val media = builder.build()
    // An empty stream set is only logged as a warning, and the media is still returned.
    if (media.mediaStreamSet.isEmpty()) {
        Logger.warn(AudioCloud2.NAME, "mediaStreamSet is empty. meta = ${media.meta}")
    }
    return builder.build()
}
