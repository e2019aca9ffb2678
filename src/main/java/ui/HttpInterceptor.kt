/*
 * Models an HTTP request and response and a hook that can answer a request itself or pass it on
 * through executeRequest. A Response reads its stream once and keeps the bytes.
 */
package ui

import android.net.Uri
import java.io.InputStream

interface HttpInterceptor {
    data class Request(
        val uri: Uri,
        val httpMethod: String? = null,
        val body: ByteArray? = null,
        val headers: Map<String, String> = emptyMap(),
        val position: Long = 0,
        val length: Long = -1,
        val extras: Map<String, Any> = emptyMap()
    )

    data class Response(
        val request: Request,
        val data: InputStream,
        val length: Long = 0,
        val headers: Map<String, List<String>> = emptyMap(),
        val error: Throwable? = null
    ) {
        // The stream is read fully on first access and cached.
        private val body: Lazy<ByteArray> = lazy { data.readBytes() }
        /**
         * Decodes the cached bytes as UTF-8; bodyText and bodyBytes share the same single read of
         * data.
         */
        val bodyText: String
            get() = String(bodyBytes)

        val bodyBytes: ByteArray
            get() = body.value
    }

    // Returns null unless overridden.
    fun intercept(request: Request, executeRequest: (Request) -> Response?): Response? = null
}
