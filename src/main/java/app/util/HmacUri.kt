/*
 * Passes strings and URIs through HmacSigner.compute with the given key; a null or empty key, or
 * any thrown failure, returns the input unchanged.
 */
package app.util

import android.net.Uri
import app.crypto.HmacSigner

fun Uri.signUri(key: String?): Uri = runCatching {
    Uri.parse(toString().sign(key))
}.getOrDefault(this)

fun String.sign(key: String?) : String = when {
    key.isNullOrEmpty() -> this
    else -> runCatching {
        val key = HmacSigner.toKey(key)
        val compute = HmacSigner.compute(key, this)
        compute
    }.getOrDefault(this)
}
