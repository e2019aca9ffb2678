/*
 * Encrypts and decrypts bytes, strings and Base64 text with a single cipher whose transformation,
 * key and IV come from three strings fetched once from NativeSupport on first use. Encryption runs
 * encryptToBase64 → encryptString → encrypt, and decryption runs decryptBase64 → decrypt. Both
 * encrypt and decrypt build a new Cipher on each call and return null on any failure.
 */
package crypto

import android.util.Base64
import com.naver.prismplayer.nativesupport.NativeSupport
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import ui.Player2
import app.util.StringUtils

/**
 * 内部使用的简单加密类，暂不作为公用接口
 */
internal object CryptoUtil {
    /**
     * All three strings are fetched together and kept. The first access needs Player2.Instance to
     * already hold an application. Element 0 names the transformation, element 1 becomes the key
     * and element 2 becomes the IV.
     */
    val keys by lazy {
        val nativeSupportInstance = Player2.Instance.get().application
        arrayOf(
            NativeSupport.getKey(nativeSupportInstance, 7),
            NativeSupport.getKey(nativeSupportInstance, 8),
            NativeSupport.getKey(nativeSupportInstance, 9)
        )
    }

    val transformation by lazy {
        keys[0]
    }

    val key by lazy {
        // The key is the string's UTF-8 bytes used as an AES key, so a length other than 16, 24 or
        // 32 bytes makes init fail and the caller gets null.
        keys[1].toByteArray()
    }

    val iv by lazy {
        keys[2].toByteArray()
    }

    fun encryptToBase64(
        input: String,
        base64Flag: Int = Base64.NO_WRAP
    ): String? {
        val encrypted = encryptString(input)
        return if (encrypted != null) {
            Base64.encodeToString(encrypted, base64Flag)
        } else {
            null
        }
    }

    fun decryptBase64(
        encryptedInputBase64: String,
        base64Flag: Int = Base64.NO_WRAP,
        force: Boolean = false
    ): String? {
        // Unless force is set, text that StringUtils.isBase64 rejects returns null without being
        // decoded.
        if (!force && !StringUtils.isBase64(encryptedInputBase64)) {
            return null
        }
        val decoded = Base64.decode(encryptedInputBase64, base64Flag)
        val decrypted = decrypt(decoded)
        return runCatching {
            decrypted?.toString(Charsets.UTF_8)
        }.getOrNull()
    }

    fun encryptString(input: String): ByteArray? {
        return encrypt(input.toByteArray())
    }

    fun decryptString(input: String): ByteArray? {
        val inputBytes = input.toByteArray()
        return decrypt(inputBytes)
    }

    fun encrypt(input: ByteArray): ByteArray? {
        return runCatching {
            // A new Cipher on each call means no cipher state is shared between calls or threads.
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            cipher.doFinal(input)
        }.getOrNull()
    }

    /**
     * 解密输入
     * @return if decryption fails, return null.
     */
    fun decrypt(input: ByteArray, inputOffset: Int = 0, inputLen: Int = input.size): ByteArray? {
        return runCatching {
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            cipher.doFinal(input, inputOffset, inputLen)
        }.getOrNull()
    }
}
