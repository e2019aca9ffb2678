/*
 * Builds header maps, URL-encoded form bodies and HttpRequest descriptions for GET and POST, but
 * sends nothing itself. The constants supply method names, content types and the default timeouts
 * that get and post pass on to HttpRequest.
 */
package com.naver.prismplayer.api

import android.net.Uri
import player.PrismPlayer

/**
 * HTTP helper를 제공한다.
 *
 */
@Suppress("unused")
class Http {
    companion object {
        const val POST = "POST"
        const val GET = "GET"
        const val HEAD = "HEAD"

        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"

        /**
         * Both timeouts are Ints in milliseconds, so 15000 is 15 seconds; API_TIMEOUT_MILLIS holds
         * the same span as a Long.
         */
        const val DEFAULT_CONNECT_TIMEOUT_MILLIS = 15000
        const val DEFAULT_READ_TIMEOUT_MILLIS = 15000
        const val API_TIMEOUT_MILLIS = 15000L

        /**
         * mapOf keeps the last value for a duplicate key, so headers("A" to "1", "A" to "2")
         * yields A=2.
         */
        @JvmStatic
        fun headers(vararg pairs: Pair<String, String>): Map<String, String> =
                mapOf(*pairs)

        /**
         * An omitted userAgent is read from PrismPlayer.getInstance() at each call; passing null
         * leaves User-Agent out.
         */
        @JvmStatic
        @JvmOverloads
        fun headers(
                userAgent: String? = PrismPlayer.getInstance().userAgent,
                contentType: String? = null,
                extras: Map<String, String> = emptyMap()
        ): Map<String, String> =
                LinkedHashMap<String, String>().apply {
                    // The LinkedHashMap keeps the order User-Agent, Content-Type, extras, and a
                    // matching key in extras overwrites the earlier value.
                    userAgent?.let { this["User-Agent"] = it }
                    contentType?.let { this["Content-Type"] = it }
                    if (extras.isNotEmpty()) {
                        this.putAll(extras)
                    }
                }

        @JvmStatic
        fun formBody(
                vararg pairs: Pair<String, String>
        ): String {
            // Uri.Builder percent-encodes each key and value and joins them with & in the given
            // order, e.g. ("a","1 2"),("b","x") gives a=1%202&b=x.
            val param = Uri.Builder().apply {
                pairs.forEach { (k, v) -> appendQueryParameter(k, v) }
            }.build()
            // With no pairs the built Uri has no query, so this returns an empty string.
            return param.encodedQuery ?: ""
        }

        @JvmStatic
        @JvmOverloads
        fun get(
                url: String,
                headers: Map<String, String> = emptyMap(),
                userAgent: String? = null,
                disableKeepAlives: Boolean = false,
                connectTimeoutMillis: Int = DEFAULT_CONNECT_TIMEOUT_MILLIS,
                readTimeoutMillis: Int = DEFAULT_READ_TIMEOUT_MILLIS,
                contentType: String? = null,
                retryOnFailure: Boolean = true,
                autoRedirect: Boolean = true
        ): HttpRequest {
            // A GET always carries a null body; only this builder forwards retryOnFailure and
            // autoRedirect.
            return HttpRequest(
                    url = url,
                    method = GET,
                    body = null,
                    userAgent = userAgent,
                    disableKeepAlives = disableKeepAlives,
                    connectTimeout = connectTimeoutMillis,
                    contentType = contentType,
                    headers = headers,
                    readTimeout = readTimeoutMillis,
                    retryOnFailure = retryOnFailure,
                    autoRedirect = autoRedirect
            )
        }

        /**
         * body has no default but follows headers, which does, so Kotlin callers that skip headers
         * must pass body by name.
         */
        @JvmStatic
        @JvmOverloads
        fun post(
                url: String,
                headers: Map<String, String> = emptyMap(),
                body: String,
                userAgent: String? = null,
                contentType: String? = null,
                disableKeepAlives: Boolean = false,
                connectTimeoutMillis: Int = DEFAULT_CONNECT_TIMEOUT_MILLIS,
                readTimeoutMillis: Int = DEFAULT_READ_TIMEOUT_MILLIS
        ): HttpRequest {
            // retryOnFailure and autoRedirect are not passed here, so HttpRequest's own defaults
            // apply to POST.
            return HttpRequest(
                    url = url,
                    method = POST,
                    userAgent = userAgent,
                    disableKeepAlives = disableKeepAlives,
                    connectTimeout = connectTimeoutMillis,
                    contentType = contentType,
                    headers = headers,
                    body = body,
                    readTimeout = readTimeoutMillis
            )
        }
    }
}
