/*
 * Produces random IDs from 16 secure-random bytes in URL-safe Base64 without padding; generateId
 * tries the java.util encoder first and falls back to the Android encoder when that path returns
 * null below API 26.
 */
package app.analytics2

import android.os.Build
import android.util.Base64
import java.security.SecureRandom

/**
 * Both generators lock on this one instance, so concurrent calls draw their bytes one after
 * another.
 */
private val secureRandom = SecureRandom()
private val urlEncoderLazy = lazy {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        java.util.Base64.getUrlEncoder().withoutPadding()
    } else {
        null
    }
}

/**
 * ランダムで衝突しづらい文字列を生成する
 *
 * @return java.util.Base64(URL safe / no padding)優先、使えない場合は android.util.Base64(URL_SAFE / NO_WRAP / NO_PADDING)
 */
fun generateId(): String =
    generateUrlSafeId()
        ?: generateBase64Id()

/**
 * android.util.Base64(URL_SAFE / NO_WRAP / NO_PADDING) によるランダム ID 生成
 */
private fun generateBase64Id(): String =
    synchronized(secureRandom) {
        val buffer = ByteArray(16)
        secureRandom.nextBytes(buffer)
        // 16 bytes are 128 bits, which at 6 bits per character give 22 characters once padding is
        // dropped.
        Base64.encodeToString(
            buffer,
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
        )
    }

/**
 * java.util.Base64(URL safe / no padding) による ID 生成、API26未満は null
 */
private fun generateUrlSafeId(): String? =
    synchronized(secureRandom) {
        val buffer = ByteArray(16)
        secureRandom.nextBytes(buffer)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            urlEncoder?.encodeToString(buffer)
        } else {
            null
        }
    }

private val urlEncoder: java.util.Base64.Encoder?
    get() = urlEncoderLazy.value
