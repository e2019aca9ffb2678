/*
 * Turns each log call into a JSON payload and posts it to a remote log endpoint, so log calls go
 * through report, then buildPayload, then send. All payloads are built in the shared commonParams
 * map, which addAttributes also writes to, so keys set by one call stay in place for later calls
 * unless they are overwritten or removed. Sending is skipped when the payload, URI or token is
 * empty, and a request that fails is only written to the local Logger.
 */
package app.logging.nelo2

import android.content.Context
import android.os.Build
import app.util.Async
import app.util.ioToMain
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.NotOkHttp
import com.naver.prismplayer.nativesupport.NativeSupport
import org.json.JSONObject
import ui.Player2

/**
 * NELO 서버로 로그를 전송하는 간단한 Logger
 * 내부 구현은 NotOkHttp 를 사용한다.
 */
class SimpleNeloWrapper(
    val context: Context =
        Player2.instance.appInfo().context().applicationContext,
    private val txtToken: String = readTxtToken(context),
    val remoteServerUri: String = readRemoteServerUri(context),
    private val projectName: String = DEFAULT_PROJECT_NAME,
    private val projectVersion: String = Player2.instance.version(),
    val appName: String? = Player2.instance.appInfo().name,
    val appVersion: String? = Player2.instance.appInfo().versionName(),
) :
    Logger2 {

    companion object {
        private const val TAG = "SimpleNeloWrapper"
        private const val DEFAULT_PROJECT_NAME = "YOUR_NELO_PROJECT_NAME"

        /**
         * If the native lookup throws, the token is empty, and send then drops every payload and
         * logs an error instead.
         */
        private fun readTxtToken(context: Context): String {
            return runCatching {
                NativeSupport.getKey(context, 104)
            }.getOrDefault("")
        }

        /**
         * As with the token, a failure here yields an empty URI, which makes send reject every
         * report.
         */
        private fun readRemoteServerUri(context: Context): String {
            return runCatching {
                NativeSupport.getKey(context, 101)
            }.getOrDefault("")
        }

        /**
         * Any level outside 4..7 falls back to DEBUG, so for example 3 and 8 both map to "DEBUG".
         */
        private fun toLevelLabel(level: Int): String =
            when (level) {
                4 -> "INFO"
                5 -> "WARN"
                6 -> "ERROR"
                7 -> "FATAL"
                else -> "DEBUG"
            }
    }

    // Common params for NELO.
    private val commonParams: MutableMap<Any, Any?> by lazy {
        // This is created on first use and then reused, so per-call fields written by buildPayload
        // and attributes from addAttributes remain in it between calls.
        mutableMapOf<Any, Any?>(
            "txtToken" to txtToken,
            "projectName" to projectName,
            "logType" to "nelo2-log",
            "projectVersion" to projectVersion
        )
    }

    override fun log(
        level: Int,
        tag: String,
        message: String,
        errorCode: String,
        throwable: Throwable?
    ) {
        // The tag is sent as Location, and an empty tag adds no Location of its own.
        report(
            logLevel = toLevelLabel(level),
            errorCode = errorCode,
            body = message,
            location = tag
        )
    }

    override fun addAttributes(vararg attributes: Pair<String, String?>) {
        // A null value removes the key, so later payloads stop carrying it. Attributes share keys
        // with the fixed fields, so an attribute named "body" is replaced on every payload.
        attributes.forEach { (name, value) ->
            if (value != null) {
                commonParams[name] = value
            } else {
                commonParams.remove(name)
            }
        }
    }

    private fun buildPayload(
        logLevel: String,
        errorCode: String,
        body: String,
        location: String?
    ): String {
        commonParams["Platform"] = "Android " + Build.VERSION.RELEASE
        commonParams["DeviceModel"] = Build.MODEL
        commonParams["logLevel"] = logLevel
        // The key is removed when the code is empty, so an error code from an earlier call is not
        // sent again.
        if (errorCode.isNotEmpty()) {
            commonParams["errorCode"] = errorCode
        } else {
            commonParams.remove("errorCode")
        }
        commonParams["appName"] = appName
        // appVersion and Location are written only when non-empty, so an empty location leaves the
        // previous call's Location in the map.
        if (!appVersion.isNullOrEmpty()) {
            commonParams["appVersion"] = appVersion
        }
        if (!location.isNullOrEmpty()) {
            commonParams["Location"] = location
        }
        commonParams["body"] = body

        return JSONObject(commonParams).toString(0)
    }

    private fun send(payload: String, remoteServerUri: String) {

        // Each of the three checks is enough to stop the send, and the request is never started.
        if (payload.isEmpty() || remoteServerUri.isEmpty() || txtToken.isEmpty()) {
            // The token is a secret; keep it out of the log output.
            val maskedToken = if (txtToken.isEmpty()) "" else "****"
            // commonParams carries txtToken, so the payload contains the token and needs the same
            // masking as the token field.
            val maskedPayload = if (txtToken.isEmpty()) payload else payload.replace(txtToken, maskedToken)
            Logger.error(
                TAG,
                "send: invalid arguments [payload=$maskedPayload, remoteServerUri=$remoteServerUri, txtToken=$maskedToken]"
            )
            return
        }

        Async.run {
            val headerMap = mapOf<String, String>(
                "Content-Type" to "application/json;charset=UTF-8"
            )
            val builder = NotOkHttp.httpPost(remoteServerUri, headerMap, payload)
            val single = ioToMain(builder.executeAsSingle())

            // The success callback does nothing, so only failures leave any trace, as an error in
            // the local Logger.
            single.subscribe(
                { s: HttpResponse ->
                },
                { e: Throwable ->
                    Logger.error(TAG, "send: failed!! e=$e")
                }
            )
        }
    }

    private fun report(
        logLevel: String,
        errorCode: String,
        body: String,
        location: String
    ) {
        val payload = buildPayload(logLevel, errorCode, body, location)
        send(payload, remoteServerUri)
    }


}
