/*
 * Models an HTTP-style URL as separate parts plus one rendered string. Builder collects the parts
 * one setter at a time or all at once from an Android Uri via parse, and build() renders them into
 * the url text that the immutable HttpUrl keeps. Equality, hashing and every conversion go through
 * that stored text alone, never through the separate parts. buildUpon hands the parts back to a
 * fresh Builder, and newBuilder wraps parse so that a parse failure yields null instead of an
 * exception.
 */
package com.naver.prismplayer.api

import android.net.Uri
import app.util.StringUtils
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

class HttpUrl private constructor(
    val scheme: String?,
    val host: String?,
    val userInfo: String?,
    val authority: String?,
    val path: String?,
    val port: Int?,
    val queryParams: List<Pair<String, String>>?,
    val fragment: String?,
    val url: String,
) {
    /**
     * Copies every part except the rendered text, so a copy whose scheme is null builds to an
     * empty string, because the new Builder's fallback url is still empty.
     */
    fun buildUpon(): Builder = Builder()
        .scheme(scheme)
        .userInfo(userInfo)
        .authority(authority)
        .host(host)
        .path(path)
        .port(port)
        .queryParams(queryParams)
        .fragment(fragment)

    /**
     * Parts are not compared, so two instances whose authority differs still compare equal when
     * their rendered text matches.
     */
    override fun equals(other: Any?): Boolean = other is HttpUrl && other.url == url

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = url

    @Throws(URISyntaxException::class)
    fun toURI(): URI = URI(url)

    @Throws(MalformedURLException::class)
    fun toURL(): URL = URL(url)

    fun toUri(): Uri = Uri.parse(url)

    class Builder {
        private val TAG = "HttpUrl@Builder"

        private var scheme: String? = null
        private var host: String? = null
        private var userInfo: String? = null
        private var authority: String? = null
        private var port: Int? = null
        private var queryParams: List<Pair<String, String>>? = null
        private var fragment: String? = null
        private var path: String? = null

        private var url: String = ""

        fun scheme(value: String?) = this.apply {
            scheme = value
        }

        fun host(value: String?) = this.apply {
            host = value
        }

        fun userInfo(value: String?) = this.apply {
            userInfo = value
        }

        fun authority(value: String?) = this.apply {
            authority = value
        }

        fun port(value: Int?) = this.apply {
            port = value
        }

        // With encoding on, each non-blank value is form-encoded, so a space becomes '+'; blank
        // values and all names are stored as given.
        fun queryParams(value: List<Pair<String, String>>?, encoding: Boolean = false) =
            this.apply {
                queryParams = if (encoding) {
                    value?.map { (name, value) ->
                        name to if (value.isBlank()) value else urlEncode(value)
                    }
                } else value
            }

        fun fragment(value: String?, encoding: Boolean = false) = this.apply {
            fragment = if (encoding) {
                value?.let { urlEncode(it) }
            } else value
        }

        fun path(value: String?, encoding: Boolean = false) = this.apply {
            path = if (encoding) {
                value?.let { urlEncode(it) }
            } else value
        }

        // Throws IllegalArgumentException for Uri.EMPTY. Keeps only the first value of each query
        // key, drops blank keys and keys without values, and form-encodes values unless encoding
        // is false; the other parts are taken in their encoded form.
        fun parse(uri: Uri, encoding: Boolean = true) = this.apply {
            require(uri != Uri.EMPTY) { "$TAG  parse: uri is empty" }

            scheme = uri.scheme
            host = uri.host?.let { host ->
                // bracketed host: take the address between the brackets of the authority
                if (host.contains('[')) {
                    uri.authority?.let { StringUtils.substringBetween(it, "[", "]", false, false) } ?: uri.host
                } else {
                    uri.host
                }
            }
            userInfo = uri.encodedUserInfo
            authority = uri.encodedAuthority
            path = uri.encodedPath
            // Uri reports -1 for a missing port; storing null lets rendering fall back to the
            // scheme default.
            port = if (uri.port != -1) uri.port else null
            if (uri.queryParameterNames != null && uri.queryParameterNames.isNotEmpty()) {
                queryParams = uri.queryParameterNames?.asSequence()
                    ?.filter { it.isNotBlank() }?.mapNotNull { key ->
                        val param =
                            uri.getQueryParameters(key)?.takeIf { it.isNotEmpty() }?.first()
                        if (param == null) null else key to if (encoding) {
                            URLEncoder.encode(param, "UTF-8")
                        } else param
                    }?.toList()
            }
            fragment = uri.encodedFragment

            // Kept as the fallback text that toString returns whenever no scheme is set.
            url = uri.toString()
        }

        // The stored url is whatever toString renders at this moment.
        fun build(): HttpUrl = HttpUrl(
            scheme = scheme,
            host = host,
            userInfo = userInfo,
            authority = authority,
            path = path,
            port = port,
            queryParams = queryParams,
            fragment = fragment,
            url = toString()
        )

        private fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

        private fun defaultPort(scheme: String): Int = when (scheme) {
            "http" -> 80
            "https" -> 443
            else -> -1
        }

        // Explicit port first, then the scheme default, else -1; e.g. scheme "ftp" with no port
        // gives -1.
        private fun effectivePort(): Int = port ?: scheme?.let { defaultPort(it) } ?: -1

        // authority is never written here; host and port are rendered instead.
        override fun toString(): String {
            val buf = StringBuilder()
            scheme?.let { buf.append(it).append("://") }
            userInfo?.let { buf.append(it).append('@') }
            // A host containing ':' that is not already bracketed gets brackets, restoring the
            // form parse strips.
            host?.let { if (it.contains(':') && !it.startsWith("[")) buf.append('[').append(it).append(']') else buf.append(it) }
            if (port == null || scheme != null) {
                val effectivePort = effectivePort()
                val scheme = scheme
                // Port is written only when it differs from the scheme default: https with no port
                // gives 443, equal to the default, so nothing is added; http with 8080 appends
                // ":8080".
                if (scheme == null || effectivePort != defaultPort(scheme)) {
                    buf.append(':').append(effectivePort)
                }
            }
            path?.let { buf.append(it) }
            queryParams?.let {
                // Pairs join with '&' after one '?'; an empty value leaves just the name, so a=1
                // and b="" give "?a=1&b".
                buf.append(it.joinToString("&", "?") { (name, value) ->
                    name + if (value.isNotEmpty()) "=$value" else ""
                })
            }
            fragment?.let { buf.append("#").append(it) }

            // Without a scheme the assembled text is dropped and the parsed url, empty for a
            // hand-filled Builder, is returned instead.
            if (buf.isEmpty() || scheme == null) buf.clear().append(url)

            return buf.toString()
        }
    }

    companion object {
        @JvmStatic
        val EMPTY = HttpUrl(null, null, null, null, null, null, null, null, "")

        @JvmStatic
        fun newBuilder(uri: Uri, encoding: Boolean = true): Builder? {
            return try {
                Builder().parse(uri, encoding)
            } catch (e: Exception) {
                null
            }
        }
    }
}
