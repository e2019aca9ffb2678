/*
 * Holds deprecated audio download settings built around a base URI with optional hmac, request
 * headers, kbps and extra values. Unlike the other audio parameter classes, it implements
 * DownloadParams directly and produces no query string.
 */
package download

import android.net.Uri
import androidx.annotation.IntRange

/**
 * AudioCloud 2.0 파라미터인 [AudioSourceDownloadParams] 사용.
 */
@Deprecated("AudioCloud 2.0 파라미터인 `AudioSourceDownloadParams` 사용.")
data class LegacyAudioSourceDownloadParams(@IntRange(from = 0, to = 100)
                                           override val minStorageSpacePercentage: Int = 10,

                                           override val downloadCoverImage: Boolean = true,
                                           val baseUri: Uri,
                                           val hmac: String? = null,
                                           val requestHeaders: Map<String, String> = emptyMap(),
                                           val kbps: String? = null,
                                           val extra: String? = null
) : DownloadParams {
    /**
     * Prints all seven constructor properties in declaration order, including hmac and
     * requestHeaders.
     */
    override fun toString(): String {
        return "LegacyAudioSourceDownloadParams(minStorageSpacePercentage=$minStorageSpacePercentage, downloadCoverImage=$downloadCoverImage, baseUri=$baseUri, hmac=$hmac, requestHeaders=$requestHeaders, kbps=$kbps, extra=$extra)"
    }
}
