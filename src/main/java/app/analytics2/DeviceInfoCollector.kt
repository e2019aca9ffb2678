/*
 * Builds a JSON report of the device: build and ABI fields, Widevine DRM info, display metrics
 * with supported HDR types, and each decoder's capabilities keyed by codec name. The lazy instance
 * and the lazy deviceInfo mean the report is built once and later calls reuse the same JSON.
 * createDeviceInfoSingle turns it into an indented string and passes it to the emitter's
 * onSuccess. A failure while building keeps the sections already added, and a failure while
 * formatting yields "{}".
 */
package app.analytics2

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import crypto.DrmInfo
import fk.K_2
import fk.M_2
import app.media.DolbyVisionMode
import org.json.JSONArray
import org.json.JSONObject
import ui.Player

/**
 * 기기의 상태를 체크하기 위한 collector.
 *
 * - Android [Build.VERSION]
 * - DRM Info which uses [DrmInfo]
 * - Supported media type
 * - Supported hdr extensions which the platform provide
 * - Display Metrics
 *
 */
internal class DeviceInfoCollector private constructor(context: Context) {
    companion object {
        /**
         * Created on first access from Player.config.context; Kotlin's default lazy is
         * synchronized, so concurrent callers share one instance.
         */
        private val instance: DeviceInfoCollector by lazy { DeviceInfoCollector(Player.config.context) }

        private val deviceInfoString: String
            get() = try {
                // toString(4) indents by four spaces, and org.json escapes slashes, so the replace
                // turns "video\/avc" back into "video/avc"; the catch also covers a failure while
                // constructing the instance.
                instance.deviceInfo.toString(4).replace("\\/", "/")
            } catch (ignore: Throwable) {
                "{}"
            }


        @JvmStatic
        fun createDeviceInfoSingle(): K_2<String> = K_2.B { emitter -> emitDeviceInfo(emitter) }

        private fun emitDeviceInfo(emitter: M_2<String>) {
            // Skip the work once the subscriber has disposed
            if (!emitter.a()) {
                emitter.onSuccess(deviceInfoString)
            }
        }
    }

    /**
     * Captured once on first read, so later configuration changes are not reflected.
     */
    val displayMetrics: String by lazy {
        context.resources.displayMetrics.toString()
    }
    private val codecInfos: List<MediaCodecInfo> by lazy {
        queryDecoders()
    }

    private val deviceInfo: JSONObject by lazy {
        buildDeviceInfo()
    }

    /**
     * Skips empty entries, so ["video/avc", ""] becomes ["video/avc"].
     */
    private fun Array<String>.toNonEmptyJsonArray(): JSONArray {
        val array = JSONArray()
        for (element in this) {
            if (element.isNotEmpty()) {
                array.put(element)
            }
        }
        return array
    }

    private fun queryDecoders(): List<MediaCodecInfo> {
        // ALL_CODECS lists encoders as well, and the filter keeps only decoders.
        val mcl = MediaCodecList(MediaCodecList.ALL_CODECS)
        return mcl.codecInfos.filter { !it.isEncoder }
    }

    private fun buildSystemInfo(): JSONObject =
        JSONObject()
            .put("RELEASE", Build.VERSION.RELEASE)
            .put("SDK_INT", Build.VERSION.SDK_INT)
            .put("BRAND", Build.BRAND)
            .put("MODEL", Build.MODEL)
            .put("MANUFACTURER", Build.MANUFACTURER)
            .put("DEVICE", Build.DEVICE)
            .put("TAGS", Build.TAGS)
            .put("FINGERPRINT", Build.FINGERPRINT)
            .put("ARCH", buildOs())

    /**
     * org.json drops a key whose value is null, so a missing os.arch property leaves that key out.
     */
    private fun buildOs(): JSONObject =
        JSONObject()
            .put("os.arch", System.getProperty("os.arch"))
            .put("SUPPORTED_ABIS", JSONArray(Build.SUPPORTED_ABIS))
            .put("SUPPORTED_32_BIT_ABIS", JSONArray(Build.SUPPORTED_32_BIT_ABIS))
            .put("SUPPORTED_64_BIT_ABIS", JSONArray(Build.SUPPORTED_64_BIT_ABIS))

    /**
     * Sections are added in order, so an exception in, say, the DRM step leaves only "system" in
     * the result.
     */
    private fun buildDeviceInfo(): JSONObject {
        val rootJson = JSONObject()
        try {
            // System Info
            rootJson.put("system", buildSystemInfo())

            // DrmInfo -> Widevine
            rootJson.put("drm",
                JSONObject().put("widevine", DrmInfo.instance?.info)
            )

            // Display Info -> HDR Extensions
            rootJson.put("display",
                JSONObject()
                    .put("metrics", displayMetrics)
                    .put("supportedHdrTypes", JSONArray(DolbyVisionMode.supportedModes.map { it.type }))
            )

            // Media Info
            rootJson.put("media", codecInfos.decodersToJson())
        } catch (ignore: Throwable) {
        }
        return rootJson
    }

    private fun MediaCodecInfo.toJson(): JSONObject {
        return JSONObject().apply {
            // These MediaCodecInfo getters exist from API 29 only; older devices report
            // supportedTypes alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put("isVendor", isVendor)
                put("isSoftwareOnly", isSoftwareOnly)
                put("isHardwareAccelerated", isHardwareAccelerated)
            }
            put("supportedTypes", supportedTypes.toNonEmptyJsonArray())
        }
    }

    private fun List<MediaCodecInfo>.decodersToJson(): JSONObject {
        val mediaInfoRoot = JSONObject()
        val decoders = JSONObject()

        // Entries are keyed by codec name, so a later decoder with a duplicate name replaces the
        // earlier one.
        forEach { it.toJson().also { caps -> decoders.put(it.name, caps) } }
        mediaInfoRoot.put("decoders", decoders)
        return mediaInfoRoot
    }
}
