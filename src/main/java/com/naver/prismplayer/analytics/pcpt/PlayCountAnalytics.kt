/*
 * Reports one play count per media item to an endpoint taken from the media's configuration, once
 * playback passes a configured offset. onInit runs setUp, which resolves videoId, serviceId and
 * apiInfo from the media. onProgress runs sendPlayCount, which checks the offset, that state is
 * present, the tracker's sent flag and the in-flight flag. It then builds the JSON body with
 * jsonObjectOf and aggregation and posts it as a form field. Without a prior onInit that sets
 * apiInfo, no report is sent.
 */
package com.naver.prismplayer.analytics.pcpt

import app.analytics2.AnalyticsListener
import analytics.AnalyticsTracker
import analytics.EventSnippet
import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.naver.prismplayer.ApiConfig
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.addPop
import com.naver.prismplayer.api.serializer.JSONPointer
import app.logging.nelo2.Logger
import org.json.JSONException
import org.json.JSONObject
import player.Player2
import service.ServiceType
import util.ioToMain

/**
 * @property sid service id to report, unless it is the player's default service id
 */
class PlayCountAnalytics(private val context: Context, private val sid: Int) : AnalyticsListener {
    private var videoId: String? = null
    /**
     * Starts as sid; setUp replaces it for each media.
     */
    private var serviceId: Int = sid // not nullable
    /**
     * Set before posting and cleared in both callbacks, so only one request is in flight and a
     * failed one can be retried on a later progress event.
     */
    private var sendingInProgress = false
    private var apiInfo: ApiConfig.ApiInfo? = null

    companion object {
        private const val TAG = "PlayCountAnalytics"

        private fun jsonObjectOf(
            tid: String,
            videoId: String,
            serviceId: Int,
            moment: String,
            userKey: String?,
            userInfoId: String?,
            primaryId: String?,
            sourceId: String?,
            uid: String?,
            volume: Int,
            extraParams: Map<String, String?>?,
            userData: Map<String, Any?>?
        ): JSONObject {
            // Fixed fields; "stp" becomes 1 or 2 for the two detected service types and 0
            // otherwise.
            val dataMap = mapOf(
                "vid" to videoId,
                "inout" to "in",
                "sid" to serviceId,
                "pt" to "neon_and",
                "pv" to Player2.version,
                "d" to Build.MODEL,
                "os" to "android",
                "osv" to Build.VERSION.RELEASE,
                "u" to userKey,
                "stp" to when (ServiceType.detect()) {
                    ServiceType.NAVERTV -> 1
                    ServiceType.LINETV -> 2
                    else -> 0
                },
                "vo" to volume,
                "vt" to moment
            )
            // userData and extraParams are merged after the fixed fields, so they can overwrite
            // them; tid is put last, so a non-empty media id wins over any "tid" they carry.
            return JSONObject(dataMap).apply {

                userInfoId?.also { put("pm", it) }
                primaryId?.also { put("sm", it) }
                sourceId?.also { put("vm", it) }
                uid?.also { put("uid", it) }
                aggregation(this, userData, extraParams)
                if (tid.isNotEmpty()) put("tid", tid)
            }
        }

        /**
         * Merges [userData] into [body] (keys containing '/' are treated as JSON pointers,
         * failures are only logged), then puts every entry of [extraParams] as is.
         */
        @VisibleForTesting
        @Throws(JSONException::class)
        internal fun aggregation(
            body: JSONObject,
            userData: Map<String, Any?>?,
            extraParams: Map<String, Any?>?
        ): JSONObject {
            // Empty keys are skipped, and each failing entry is only logged, so one bad entry does
            // not stop the rest.
            if (!userData.isNullOrEmpty()) {
                userData.forEach { (t, u) ->
                    if (t.isEmpty()) return@forEach
                    runCatching {
                        when {
                            !t.contains('/') -> body.put(t, u)
                            else -> JSONPointer(t).set(body, u)
                        }
                    }.onFailure {
                        Logger.w(TAG, "aggregation: userData failed! e=$it")
                    }
                }
            }
            if (!extraParams.isNullOrEmpty()) {
                // JSONObject.put with a null value removes the key, so for example an extraParams
                // entry "vo" to null deletes the volume field.
                extraParams.forEach { (key, value) -> body.put(key, value) }
            }
            return body
        }
    }

    private val offsetMs: Long
        get() = apiInfo?.offsetMs ?: 0

    private fun sendPlayCount(event: EventSnippet) {
        // With offsetMs 3000, a position of 2500 returns early and a position of 3000 goes on.
        if (event.position < offsetMs) {
            return
        }
        // Local copies allow smart casts of the mutable fields.
        val videoId = videoId
        val apiInfo = apiInfo
        if (videoId == null || apiInfo == null) {
            return
        }
        val media = event.media
        // A missing meta id gives "", which is both the tracker key and the tid; jsonObjectOf
        // leaves an empty tid out.
        val mediaId = media?.meta?.id ?: ""
        // skip when the play count for this media has already been sent
        val ti = AnalyticsTracker[mediaId]
        // A missing tracker entry counts as not sent.
        if (ti?.sent != true) {
            if (sendingInProgress) {
                return
            }
            sendingInProgress = true
            Logger.d(TAG, "sendPC...")

            // Only the first PcUserData track's userData is merged.
            val userData = media?.tracks?.filterIsInstance<PcUserData>()?.firstOrNull()?.userData

            // moment is "moment" only when moment items exist. A volume of exactly 100 is replaced
            // by fallbackVolume, so 100 with a fallback of 40 sends 40, while 70 sends 70. The
            // primary id falls back to the secondary id.
            val jsonBody = jsonObjectOf(
                mediaId, videoId, serviceId,
                event.moment?.items?.takeIf { it.isNotEmpty() }?.let { "moment" } ?: "",
                Player2.config.userKey,
                event.userInfo?.id,
                event.primaryInfo?.id ?: event.secondaryInfo?.id,
                event.sourceInfo?.id,
                Player2.config.userId?.takeIf { it.isNotEmpty() },
                if (event.volume == 100) event.fallbackVolume else event.volume,
                apiInfo.extraParams,
                userData
            )
            // The whole JSON is sent as the single form field "p".
            arrayOf("p" to jsonBody.toString()).let {
                Http.post(
                    apiInfo.url.toString().addPop(),
                    Http.headers(
                        cookies = Player2.config.cookie,
                        contentType = "application/x-www-form-urlencoded"
                    ),
                    Http.formBody(
                        it
                    ),
                    tag = TAG
                )
            }.executeAsSingle().ioToMain().subscribe({
                sendingInProgress = false
                // The media is marked sent only on success.
                AnalyticsTracker[mediaId]?.sent = true
                Logger.i(TAG, "sendPC success : $it")
            }, {
                sendingInProgress = false
                Logger.e(TAG, "sendPC error : ${it.message}", it)
            })
        }
    }

    private fun setUp(event: EventSnippet) {
        // Cleared first, so every early return below leaves sending disabled for this media.
        apiInfo = null
        val media = event.media
        if (media == null) {
            Logger.e(TAG, "setUp : media is null. disable PlayCountAnalytics", IllegalStateException("media is null. disable PlayCountAnalytics"))
            return
        }
        videoId = media.meta.videoId
        // If sid equals the player's default service id, the media's serviceId is used; otherwise
        // sid is kept.
        serviceId = sid.takeUnless { it == Player2.config.defaultServiceId }
            ?: media.meta.serviceId
        // apiInfo is adopted only when it has a url.
        media.config.apiInfo?.url?.also { apiInfo = media.config.apiInfo }
        val videoId = videoId
        if (videoId.isNullOrEmpty() || apiInfo == null) {
            Logger.i(TAG, "setUp : disable PlayCountAnalytics!!")
            return
        }
        if (media.mediaStreamSets.isEmpty()) {
            Logger.e(TAG, "setUp : media has no mediaStreamSets", IllegalStateException("media has no mediaStreamSets"))
            return
        }
        Logger.i(TAG, "setUp : $apiInfo")
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        // Suppressed snippets are dropped before any send check.
        if (eventSnippet.isSuppressed) return
        sendPlayCount(eventSnippet)
    }

    override fun onInit(eventSnippet: EventSnippet) {
        Logger.i(TAG, "onInit")
        setUp(eventSnippet)
    }
}
