/*
 * Lazily exposes the real and dev HMAC key strings from the native library. Each lazy property
 * calls init first, and init creates the shared Hmac holder only once.
 */
package com.naver.prismplayer.api

import androidx.annotation.Keep
import com.naver.prismplayer.nativesupport.NativeSupport
import ui.Player2

internal object HmacKey {
    internal var hmac: Hmac? = null

    @JvmStatic
    val DEV by lazy {
        init()
        hmac?.d ?: ""
    }

    @JvmStatic
    val REAL by lazy {
        init()
        hmac?.r ?: ""
    }

    // Keys 0 and 1 are read from the native library
    internal fun init(): Boolean {
        // Only the first call builds the holder, and later calls keep it even if its keys came
        // back null.
        if (hmac == null) {
            hmac = Hmac().apply {
                r = NativeSupport.getKey(context, 0)
                d = NativeSupport.getKey(context, 1)
            }
        }

        // Reports whether a holder exists, not whether its keys were found.
        return hmac != null
    }

    @Keep
    internal class Hmac {
        @Keep
        var d: String? = null

        @Keep
        var r: String? = null
    }
}
