package crypto

import android.net.Uri
import androidx.core.net.toUri

fun Uri.parseDownloadLink(): Pair<String?, String?> {
    return if (scheme == SCHEME && host == HOST) {
        // Either value is null when its parameter is absent.
        getQueryParameter(QUERY_URI) to getQueryParameter(QUERY_MD5)
    } else {
        null to null
    }
}

fun String.buildDownloadUri(md5: String? = null): Uri {
    return if (isEmpty()) {
        Uri.EMPTY
    } else {
        val uri = toUri()
        // A link that is already wrapped is returned unchanged, so the md5 argument is dropped.
        if (uri.scheme == SCHEME && uri.host == HOST) {
            uri
        } else {
            val link = this
            Uri.Builder().apply {
                scheme(SCHEME)
                authority(HOST)
                appendQueryParameter(QUERY_URI, link)
                if (!md5.isNullOrEmpty()) {
                    appendQueryParameter(QUERY_MD5, md5)
                }
            }.build()
        }
    }
}

const val SCHEME = "shls"
const val HOST = "download"
const val QUERY_URI = "uri"
const val QUERY_MD5 = "md5"
