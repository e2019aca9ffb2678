/*
 * Holds JSON helpers that borrow a Gson from GsonPool, and request builders for live waiting and
 * watching status, secure VOD keys and VOD playback info. Each request builds its URL from a
 * PlaybackUriSet or from VodPlayUri.uriOf, passes it through addPop, and issues a tagged GET or
 * POST against the set's domain. The response body is then parsed into a typed result. The two VOD
 * builders merge caller queries with fixed defaults through queryParametersOf. The play-api-3 path
 * sends HTTP error bodies on to MPDParser, converting JSON to XML first when the caller's Accept
 * header asks for JSON.
 */
package com.naver.prismplayer.api

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.naver.prismplayer.ApiConfig.ApiStage
import com.naver.prismplayer.api.live.LiveWaitingResponse
import com.naver.prismplayer.api.live.LiveWatchingResponse
import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.dash.MPD
import com.naver.prismplayer.api.playinfo.dash.MPDParser
import com.naver.prismplayer.api.playinfo.playApiErrorOf
import config.NvodConfig
import fk.K_2
import app.logging.nelo2.Logger
import org.json.JSONObject
import ui.Player2
import util.ElapsedTimer
import util.JsonToXmlConverter
import app.util.JsonToXmlOptions
import app.util.PlaybackUriSet
import util.appendQueryParameters
import util.build
import util.getLocaleCode
import util.ioToMain
import util.observeOnIo
import util.observeOnMain
import util.subscribeOnIo
import java.lang.reflect.Type
import java.math.BigInteger
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Decodes with a Type rather than a Class, so generic targets such as a parameterized list keep
 * their type arguments.
 */
fun <T> parseJson(json: String, type: Type): T {
    return GsonPool.run {
        it.fromJson<T>(json, type)
    }
}

fun <T> parseJson(json: String, clazz: Class<T>): T {
    return GsonPool.run {
        it.fromJson(json, clazz)
    }
}

/**
 * With a null type, Gson serializes using the runtime class of src, and any generic type
 * information is lost.
 */
fun toJson(src: Any, type: Type? = null): String {
    return GsonPool.run {
        if (type != null)
            it.toJson(src, type)
        else
            it.toJson(src)
    }
}

/**
 * Calling asJsonObject throws when src serializes to something other than an object, such as a
 * string or an array.
 */
fun toJsonObject(src: Any): JsonObject {
    return GsonPool.run {
        it.toJsonTree(src).asJsonObject
    }
}

/**
 * Each unsigned type is widened to a larger signed form so its value survives: UByte 255 becomes
 * Short 255 rather than Byte -1. ULong goes through BigInteger via its decimal string, because
 * values above Long.MAX_VALUE fit no signed primitive. Any other type yields null.
 */
fun toJsonPrimitive(value: Any): JsonPrimitive? {
    return when (value) {
        is Byte -> JsonPrimitive(value as Number)
        is UByte -> JsonPrimitive(value.toShort())
        is Short -> JsonPrimitive(value)
        is UShort -> JsonPrimitive(value.toInt())
        is Int -> JsonPrimitive(value)
        is UInt -> JsonPrimitive(value.toLong())
        is Long -> JsonPrimitive(value)
        is ULong -> JsonPrimitive(BigInteger(value.toString()))
        is Boolean -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Char -> JsonPrimitive(value)
        is Float -> JsonPrimitive(value)
        is Double -> JsonPrimitive(value)
        else -> null
    }
}

fun toJsonString(src: JsonObject): String {
    return GsonPool.run {
        it.toJson(src)
    }
}

/** Entries of [defaultQueries] win over entries with the same key in [customQueries]. */
fun queryParametersOf(
    customQueries: Map<String, Any?>?,
    defaultQueries: Map<String, Any?>
): Map<String, Any?> {
    // The linked map keeps insertion order, and an overwritten key keeps its first position. For
    // example, custom {lc=en, x=1} merged with defaults {lc=ko} gives {lc=ko, x=1}. Null values
    // stay in the map as entries.
    val queries = linkedMapOf<String, Any?>()
    customQueries?.let { queries.putAll(it) }
    queries.putAll(defaultQueries)
    return queries
}

/**
 * The one timeout value, 15000 ms by default, is passed to both httpGet limits and to k1 in
 * milliseconds.
 */
fun requestLiveWaiting(
    url: PlaybackUriSet,
    timeout: Int = 15_000
): K_2<LiveWaitingResponse> = url.baseUrl
    .addPop()
    .httpGet(
        domain = url.domain,
        timeout = timeout,
        timedOut = timeout,
        tags = "OLive@Waiting"
    )
    .executeAsSingle()
    .k1(timeout.toLong(), TimeUnit.MILLISECONDS)
    .t0 { parseJson(it.body, LiveWaitingResponse::class.java) }
    .subscribeOnIo()
    .observeOnMain()

/**
 * Returns the request without executing it; requestLiveWatchingSingle executes it and parses the
 * reply. trimMargin strips everything up to each leading pipe, so the body is plain JSON.
 * playerType falls back to neon_and.
 */
fun requestLiveWatching(
    url: PlaybackUriSet,
    first: Boolean,
    quality: String,
    playerType: String? = null,
    timeout: Int = 15_000
): HttpRequest = url.baseUrl
    .addPop()
    .httpPost(
        headers = Http.headers(requestType = "application/json"),
        body = """{
            |"first": $first,
            |"quality": "$quality",
            |"osType" : "ANDROID",
            |"playerType" : "${playerType ?: "neon_and"}"
        |}""".trimMargin(),
        domain = url.domain,
        timeout = timeout,
        timedOut = timeout,
        tags = "Live@Watching"
    )

fun requestLiveWatchingSingle(
    url: PlaybackUriSet,
    first: Boolean,
    quality: String,
    playerType: String? = null,
    timeout: Int = 15_000
): K_2<LiveWatchingResponse> = requestLiveWatching(url, first, quality, playerType, timeout)
    .executeAsSingle()
    .k1(timeout.toLong(), TimeUnit.MILLISECONDS)
    .t0 { parseJson(it.body, LiveWatchingResponse::class.java) }
    .subscribeOnIo()
    .observeOnMain()

/**
 * The body must be a JSON object with data.value; org.json throws JSONException when either key is
 * missing.
 */
fun requestSecureVodKey(url: String): K_2<String> =
    url.addPop()
        .httpGet(tags = "VOD@SecureVodKey")
        .executeAsSingle()
        .t0 {
            JSONObject(it.body).getJSONObject("data").getString("value")
        }
        .ioToMain()

fun requestVodPlayApi3(
    videoId: String,
    key: String,
    sid: Int = Player2.Instance.get().sid,
    pid: String = Player2.Instance.get().pid,
    adi: String? = null,
    adu: String? = null,
    etd: String? = null,
    preview: Boolean = false,
    drm: String? = null,
    timeoutMs: String? = null,
    adt: Boolean = NvodConfig.isDefaultEnabled(),
    lc: String? = getLocaleCode(Locale.getDefault()),
    apiStage: ApiStage = ApiStage.RELEASE,
    customQueries: Map<String, Any?>? = null,
    headers: Map<String, String>? = null
): K_2<MPD> {
    // When uriOf finds no URI for this stage, version 3 and timeout, no request is made and an
    // UnsupportedOperationException is returned instead.
    val uriSet =
        VodPlayUri.uriOf(apiStage, 3, timeoutMs) ?: return K_2.Y(UnsupportedOperationException())
    val uri = uriSet.baseUrl.build {
        // Preview requests go to v1/preview/{videoId} and all others to v3/playback/{videoId}. The
        // encoded variant appends videoId without escaping it.
        appendEncodedPath((if (preview) "v1/preview/" else "v3/playback/") + videoId)
        // drm decides two queries. A null drm sets both drm and aeds to null. A drm of tmp sends
        // drm=Widevine with a null aeds. Any other non-empty value, such as abc, sends
        // drm=Widevine and aeds=abc.
        appendQueryParameters(
            *queryParametersOf(
                customQueries,
                mapOf(
                    "devt" to "neon_and",
                    "key" to key,
                    "sid" to sid,
                    "pid" to pid,
                    "adi" to adi,
                    "adu" to adu,
                    "etd" to etd,
                    "drm" to if (drm.isNullOrEmpty()) null else "Widevine",
                    "aeds" to drm?.takeIf { it != "tmp" },
                    "lc" to lc
                )
            ).toList().toTypedArray()
        )
    }.addPop()
    // Caller headers are put after the default, so a caller Accept replaces application/xml; that
    // replaced value is the one checked before parsing.
    val requestHeaders = mutableMapOf("Accept" to "application/xml").apply {
        if (!headers.isNullOrEmpty()) putAll(headers)
    }
    return uri.httpGet(
        tags = "VOD@PlayInfo3",
        headers = Http.headers(customHeaders = requestHeaders),
        domain = uriSet.domain,
    )
        .executeAsSingle()
        .observeOnIo()
        .t0 { 200 to it.body }
        // HTTP errors keep their status code and body so the body can still be parsed
        .K0 { e ->
            if (e is HttpException) {
                // The error's status code and body continue as a normal pair, so an error body is
                // parsed exactly like a success body; the code is ignored in the next step.
                K_2.r0(e.code to e.body)
            } else {
                // Failures that are not HTTP errors pass through unchanged.
                K_2.Y<Pair<Int, String>>(e)
            }
        }
        .t0 { (_, body) ->
            var response = body
            // An empty body, whether from success or error, becomes the UNKNOWN play-API error.
            if (response.isEmpty()) throw playApiErrorOf("UNKNOWN")
            val parser = MPDParser()
            // Conversion runs only when the caller's own headers request JSON, because the parser
            // reads XML. The elapsed conversion time is logged under the request tag.
            if (headers?.get("Accept") == "application/json") {
                val startMs = ElapsedTimer.now()
                response = JsonToXmlConverter().convert(response, JsonToXmlOptions.nvod)
                Logger.e("VOD@PlayInfo3", "JSON-to-XML: ${ElapsedTimer.now() - startMs}ms")
            }
            parser.parse("", response)
        }
}

/**
 * Version 2 of play info, requested as JSON and decoded by Gson into PlayInfo instead of an MPD.
 */
fun requestVodPlayInfo(
    videoId: String,
    key: String,
    sid: Int = Player2.Instance.get().sid,
    pid: String = Player2.Instance.get().pid,
    adi: String? = null,
    adu: String? = null,
    etd: String? = null,
    preview: Boolean = false,
    drm: String? = null,
    timeoutMs: String? = null,
    adt: Boolean = NvodConfig.isDefaultEnabled(),
    lc: String? = getLocaleCode(Locale.getDefault()),
    apiStage: ApiStage = ApiStage.RELEASE,
    customQueries: Map<String, Any?>? = null
): K_2<PlayInfo> {
    val uriSet =
        VodPlayUri.uriOf(apiStage, 2, timeoutMs) ?: return K_2.Y(UnsupportedOperationException())
    // aeds carries drm unless it is tmp, so drm=tmp still sends drm=Widevine but no aeds.
    val aeds = drm?.takeIf { it != "tmp" }
    val uri = uriSet.baseUrl.build {
        // Unlike play-api-3, preview does not change the path; it is sent as the prv query with Y
        // or N.
        appendEncodedPath("vod/play/v2.0/$videoId")
        appendQueryParameters(
            *queryParametersOf(
                customQueries,
                mapOf(
                    "devt" to "neon_and",
                    "key" to key,
                    "sid" to sid,
                    "pid" to pid,
                    "adi" to adi,
                    "adu" to adu,
                    "etd" to etd,
                    "prv" to if (preview) "Y" else "N",
                    "drm" to if (drm.isNullOrEmpty()) null else "Widevine",
                    "aeds" to aeds,
                    "adt" to (adt.takeIf { it }?.let { "glad" }),
                    "lc" to lc
                )
            ).toList().toTypedArray()
        )
    }.addPop()
    // Accept is fixed to JSON here, and this function takes no caller headers.
    return uri.httpGet(
        tags = "VOD@PlayInfo",
        headers = Http.headers(customHeaders = mapOf("Accept" to "application/json")),
        domain = uriSet.domain
    )
        .executeAsSingle()
        .t0 { response -> parseJson(response.body, PlayInfo::class.java) }
        .subscribeOnIo()
        .observeOnMain()
}
