/*
 * Returns the real or dev endpoint URI, and each string is read lazily from the native library on
 * first access.
 */
package com.naver.prismplayer.api

import android.net.Uri
import app.util.parseUri
import com.naver.prismplayer.nativesupport.NativeSupport

internal object GpopUri {
    private val DEV by lazy {
        NativeSupport.getKey(context, 70) ?: ""
    }

    private val REAL by lazy {
        NativeSupport.getKey(context, 71) ?: ""
    }

    fun uriOf(real: Boolean): Uri =
        parseUri(if (real) REAL else DEV)
}
