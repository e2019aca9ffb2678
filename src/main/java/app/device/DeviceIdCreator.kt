/*
 * Builds a device identifier from the secure Android ID and the absolute hash of the device model,
 * joined with an underscore and hex-encoded through an MD5 digest. When the Android ID is empty or
 * all zeros, a fresh random UUID stands in for it. The result then differs on every call, so it is
 * stable only when the Android ID is valid.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import kotlin.math.abs

object DeviceIdCreator {

    private const val LOG_TAG = "DeviceIdCreator"
    private const val HASH_ALGORITHM = "MD5"
    private const val HASH_LENGTH = 16

    fun createDeviceId(context: Context): String {
        val rawId = getOrCreateRawId(context)
        val buildPropertyHash = abs(Build.MODEL.hashCode())

        val deviceId = "${rawId}_${buildPropertyHash}"
        val hashedId = toMd5(deviceId)

        // Falls back to the unhashed joined string when the digest algorithm is unavailable and
        // toMd5 returns empty.
        return if (TextUtils.isEmpty(hashedId)) {
            deviceId
        } else {
            hashedId
        }
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context) : String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    private fun getOrCreateRawId(context: Context) : String {
        val androidId = getAndroidId(context)
        if (isValidId(androidId)) {
            return androidId
        }
        return UUID.randomUUID().toString()
    }

    private fun toMd5(input: String): String {
        return try {
            val digest = MessageDigest.getInstance(HASH_ALGORITHM)
            digest.update(input.toByteArray(), 0, input.length)
            // Signum 1 reads the digest as a positive number, so the hex text has no minus sign.
            BigInteger(1, digest.digest()).toString(16)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(LOG_TAG, "NoSuchAlgorithmException")
            return ""
        }
    }

    private fun isValidId(id: String): Boolean {
        return if (TextUtils.isEmpty(id)) {
            false
        } else if (TextUtils.isDigitsOnly(id)) {
            // An all-digit ID is valid only when it is not zero, so "0000" is rejected while
            // "a1b2" passes.
            0L != id.toLong()
        } else true
    }

}
