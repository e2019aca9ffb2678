/*
 * Local HTTP proxy that answers GET requests by moving the requested path and query onto the
 * source URI and streaming the result back with the upstream headers. proxyUri is the source URI
 * rewritten to http with the local domain and port. Subclasses can short-circuit a request through
 * the chain getRequestResponse → getRangeResponse → getCustomResponse, returning a replacement
 * URI, a ready Response, or both. Non-GET methods go to the superclass serve.
 */
package app.proxy

import Ah.A_2
import Ah.x_2
import app.util.StringUtils

import android.net.Uri

open class ProxyServer(
    contentUrl: Uri,
    domain: String = "127.0.0.1",
    port: Int = PortFinder.findFreePort(),
) : AnalyticsTracker(port) {

    val sourceUri = contentUrl
    val proxyUri: Uri = contentUrl
        .buildUpon()
        .scheme("http")
        .encodedAuthority("${domain}:${port}")
        .build()

    private val dataSourceFactory = A_2.b_2().l("Secure-Live")

    fun newStatusResponse(status: Int): Response {

        // Unknown codes fall back to NOT_FOUND, e.g. a status with no matching requestStatus.
        val sts = Response.Status.entries.find { it.requestStatus == status }
            ?: Response.Status.NOT_FOUND

        return newFixedLengthResponse(sts, "text/plain", sts.description)
    }

    override fun serve(session: IHTTPSession): Response {
        val path = session.uri
        val query = session.queryParameterString

        if (session.method != Method.GET) {
            return super.serve(session)
        }

        // Keeps the source scheme and authority but takes the path and query from the request.
        val contentUri: Uri = StringUtils.buildUri(sourceUri) {
            encodedPath(path)
            if (!query.isNullOrEmpty()) {
                encodedQuery(query)
            }
        }

        var uri: Uri

        // Range header format is "bytes={start}-{end(optional)}".
        val rangeValues = session.headers["Range"]
            ?.let {
                if (!it.trim().startsWith("bytes=")) {
                    return@let null
                }

                // E.g. "bytes=100-199" gives (100, 199), "bytes=100-" gives (100, null) because an
                // empty part parses to null, and "bytes=-500" gives (null, 500).
                val v = it.trim().substring(6).split('-')
                return@let Pair(v[0].toLongOrNull(), if (v.size > 1) v[1].toLongOrNull() else null)
            }

        // A missing or non-bytes header means the whole resource: 0 to Long.MAX_VALUE.
        val from = rangeValues?.first ?: 0
        val to = rangeValues?.second ?: Long.MAX_VALUE

        val requestResponse = getRequestResponse(contentUri, from, to, session.headers)
        val response = requestResponse?.second
        // A hook may swap the URI without giving a response; the swapped URI is then fetched
        // below.
        uri = requestResponse?.first ?: contentUri

        if (response != null) {
            return response
        }

        val dsFactory = dataSourceFactory.a()

        val dataSpec = x_2.b_2()
            .j(uri)
            .c(1) // request flags
            .a()
        // This return value is the default length, replaced below by the header values.
        var length = dsFactory.a(dataSpec)

        val transferEncoding = dsFactory.c()["Transfer-Encoding"]
        if (transferEncoding != null && transferEncoding.contains("chunked")) {
            // -1 marks an unknown length for chunked transfer.
            length = -1L
        } else {
            // 응답 헤더에서 Content-Length 값을 가져와 설정한다. (없을 경우 default.)
            val responseContentLength = dsFactory.c()["Content-Length"]
            // Only the first Content-Length value is used, and a non-numeric one throws
            // NumberFormatException out of serve.
            if (responseContentLength != null) {
                responseContentLength[0]?.let {
                    length = it.toLong()
                }
            }
        }

        // Status is OK regardless of any Range header; from and to only reach the hooks.
        val r: Response = ProxyResponses.DataSourceResponse(
            Response.Status.OK,
            dsFactory,
            length
        )

        dsFactory.c().forEach {
            // Skips entries with a null key or no values; only the first value of each header is
            // copied.
            if (it.key == null || it.value.size < 1) {
                return@forEach
            }

            r.addHeader(it.key, it.value[0])
        }

        return r
    }

    /**
     * The default gives no override, so serve fetches contentUri itself.
     */
    open fun getCustomResponse(url: Uri): Pair<Uri, Response?>? {
        return null
    }

    open fun getRangeResponse(
        url: Uri,
        range: Long,
        lastRange: Long
    ): Pair<Uri, Response?>? = getCustomResponse(url)

    open fun getRequestResponse(
        url: Uri,
        range: Long,
        lastRange: Long,
        requestHeaders: Map<String, String>
    ): Pair<Uri, Response?>? = getRangeResponse(url, range, lastRange)
}
