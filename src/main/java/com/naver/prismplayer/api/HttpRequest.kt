/*
 * Runs one blocking HTTP request and turns the outcome into an HttpResponse for 2xx statuses or an
 * HttpException otherwise. execute normalizes the URL, may add a matching cookie, signs the URL
 * with the hmac, opens the connection through NotOkHttp, then reads the status, headers and body
 * in that order. A shared AtomicBoolean is checked after each blocking step so a cancel
 * disconnects and aborts with -112. When logging is on, one StringBuilder collects request and
 * response text and is flushed once at the end. executeAsSingle runs the same path on the IO
 * scheduler with a cancel flag it owns.
 */
package com.naver.prismplayer.api

import fk.K_2
import app.logging.nelo2.Logger
import ui.Player2
import util.Clock
import app.util.HmacUri
import util.StringUtils
import util.observeOnMain
import util.subscribeOnIo
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

class HttpRequest @JvmOverloads constructor(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val method: String,
    val body: String?,
    val hmac: String? = null,
    val allowCrossProtocolRedirects: Boolean = false,
    val connectTimeoutMillis: Int = 15000,
    val readTimeoutMillis: Int = 15000,
    val logging: String? = null,
    val withCookie: Boolean = true,
    val encodeQueries: Boolean = true
) {
    /**
     * Disconnects before throwing, so a cancel seen here never leaves the connection open.
     */
    private fun checkCanceled(isCanceled: AtomicBoolean, connection: HttpURLConnection) {
        if (isCanceled.get()) {
            NotOkHttp.quite { connection.disconnect() }
            throw HttpException(-112)
        }
    }

    /**
     * A null builder means logging is off for this request, so nothing is written.
     */
    private fun flushLog(
        builder: StringBuilder?,
        startTime: Long,
        statusCode: Int,
        statusMessage: String?,
        headers: Map<String, String>,
        logging: String,
        body: String,
        contentType: String = ""
    ) {
        if (null == builder) {
            return
        }

        // The clock difference is divided by 1000.0, so a difference of 1500 prints as 1.5
        // seconds.
        builder.append("<<< elapsed-time=${(Clock.now() - startTime) / 1000.0} seconds\n")
        builder.append("HTTP $statusCode $statusMessage\n")
        NotOkHttp.appendHeaders(builder, headers)
        // JSON and XML bodies are pretty-printed by content type; anything else, including the
        // empty default used on error responses, is logged as is.
        when {
            contentType.startsWith("application/json") ->
                NotOkHttp.appendMultilineText(builder, StringUtils.prettyJson(body), true)
            contentType.startsWith("application/xml") ->
                NotOkHttp.appendMultilineText(builder, StringUtils.prettyXml(body), true)
            else ->
                NotOkHttp.appendMultilineText(builder, body, false)
        }
        NotOkHttp.flush(builder, logging)
    }

    @Throws(HttpException::class)
    fun execute(): HttpResponse {
        // The new flag is never set, so this call cannot be canceled.
        return execute(AtomicBoolean())
    }

    @Throws(HttpException::class, IllegalArgumentException::class)
    internal fun execute(isCanceled: AtomicBoolean): HttpResponse {
        var httpUrl = NotOkHttp.toHttpUrl(url, encodeQueries)
        // An unusable URL fails here with IllegalArgumentException, before any connection is
        // opened.
        require(httpUrl != HttpUrl.EMPTY) { "httpUrl is empty" }

        var conHeaders = headers
        // A caller-supplied Cookie header wins; the key check is case-sensitive. A failing cookie
        // lookup is logged and treated as no cookies.
        if (withCookie && !conHeaders.keys.contains("Cookie")) {
            val cookies = runCatching {
                Player2.Instance.get().cookies()
            }.onFailure {
                Logger.e(this.logging ?: "NotOkHttp", it.stackTraceToString())
            }.getOrNull()
            for ((domain, cookie) in cookies.orEmpty()) {
                // Only the first entry whose domain matches the host is used, and empty cookie
                // values are skipped.
                if (cookie.isNotEmpty() && HttpCookie.domainMatches(domain, httpUrl.host)) {
                    // httpUrl의 도메인에 맞는 쿠키 정보를 조회하여 헤더에 설정한다.
                    conHeaders = conHeaders.toMutableMap().apply {
                        put("Cookie", cookie)
                    }
                    break
                }
            }
        }

        // Request text is kept only when logging is enabled and this request has a log tag.
        val boutrage = if (Player2.Instance.get().isLogEnabled() && this.logging != null) {
            StringBuilder()
        } else {
            null
        }
        val logging = this.logging ?: ""

        val requestTime = Clock.now()
        // The signed URL is both logged and connected to, so the hmac applies to the real request.
        var displayUrl = HmacUri.sign(httpUrl.toString(), hmac)
        if (null != boutrage) {
            boutrage.append("HTTP $method $displayUrl\n")
            NotOkHttp.appendHeaders(boutrage, conHeaders)
            boutrage.append("----\n")
            NotOkHttp.appendMultilineText(boutrage, body, false)
        }

        val connection = try {
            NotOkHttp.makeConnection(
                displayUrl,
                conHeaders,
                body,
                method,
                allowCrossProtocolRedirects,
                connectTimeoutMillis,
                readTimeoutMillis
            )
        } catch (e: Exception) {
            throw HttpException(
                -111,
                message = "Unable to connect to $displayUrl",
                cause = e
            )
        }
        // If a cancel came in while connecting, stop before waiting for the response.
        checkCanceled(isCanceled, connection)

        val code: Int
        val message: String?
        try {
            // Reading the status code is where the request is sent and the server's answer is
            // awaited, so failures here are reported like connect failures.
            code = connection.responseCode
            message = connection.responseMessage
        } catch (e: Exception) {
            NotOkHttp.quite { connection.disconnect() }
            throw HttpException(
                -111,
                message = "Unable to connect to $displayUrl",
                cause = e
            )
        }
        checkCanceled(isCanceled, connection)

        val headersMap = mutableMapOf<String, String>()
        var index = 0
        // Walks header keys by index until the first null key; a repeated key keeps one value in
        // the map.
        while (true) {
            val key = connection.getHeaderFieldKey(index++) ?: break
            connection.getHeaderField(key)?.let {
                headersMap[key] = it
            }
        }

        if (code in 200..299) { // 200~299
            val contentType = connection.contentType ?: ""
            val (text, inputStream) = NotOkHttp.readBody(
                connection,
                connection.inputStream
            )
            NotOkHttp.quite {
                inputStream.close()
            }
            // A cancel during the body read wins over the finished response, which is dropped.
            checkCanceled(isCanceled, connection)
            val response = HttpResponse(code, contentType, headersMap, text ?: "")
            NotOkHttp.quite { connection.disconnect() }
            flushLog(
                boutrage,
                requestTime,
                code,
                message,
                headersMap,
                logging,
                text ?: "",
                contentType
            )
            return response
        } else {
            // Error statuses usually carry their body in errorStream; with none, the input stream
            // is tried, and an IOException there yields an empty body.
            val (text, inputStream) = NotOkHttp.readBody(
                connection,
                connection.errorStream ?: try {
                    connection.inputStream
                } catch (e: IOException) {
                    ByteArrayInputStream(ByteArray(0))
                }
            )

            NotOkHttp.quite { inputStream.close() }
            NotOkHttp.quite { connection.disconnect() }
            flushLog(boutrage, requestTime, code, message, headersMap, logging, text ?: "")

            // The message holds status, headers and body; for 404 "Not Found", header A: b and
            // body x it reads "HTTP 404 Not Found\nA: b\nx\n".
            throw HttpException(
                code,
                headersMap,
                text ?: "",
                "HTTP $code $message\n" +
                    headersMap.entries.fold("") { acc, (k, v) -> "$acc$k: $v\n" } +
                    "${text ?: ""}\n"
            )
        }
    }

    fun executeAsSingle(): K_2<HttpResponse> {
        // This flag is shared with the blocking execute call; once set, execute stops at its next
        // check with -112.
        val isCanceled = AtomicBoolean()
        return K_2.B<HttpResponse> { emitter ->
            if (emitter.a()) {
                return@B
            }
            try {
                execute(isCanceled).also {
                    if (!emitter.a()) {
                        emitter.onSuccess(it)
                    }
                }
            } catch (error: Exception) {
                if (!emitter.a()) {
                    emitter.onError(error)
                }
            }
        }.subscribeOnIo().observeOnMain().R {
            // Setting the flag is all this lambda does; the running execute call notices it only
            // at its next check.
            isCanceled.set(true)
        }
    }
}
