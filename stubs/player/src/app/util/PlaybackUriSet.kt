// STAND-IN for the player SDK's core: an API address and the HMAC key its requests are signed with
// (given, or read when first asked for).
package app.util

import android.net.Uri

class PlaybackUriSet(val uri: Uri, private val hmacKey: () -> String?) {
    constructor(uri: Uri, hmac: String?) : this(uri, { hmac })
    constructor(url: String?, hmac: String?) : this(url.toUri(), { hmac })
    constructor(url: String?, hmacKey: () -> String?) : this(url.toUri(), hmacKey)

    val hmac: String? by lazy { hmacKey() }
}
