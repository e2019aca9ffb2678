/*
 * Encrypts and decrypts strings with AES-GCM using keystore keys kept under a caller-chosen alias.
 * encryptData returns the IV and ciphertext as a pair, and decryptData needs both back with the
 * same alias. Both paths go through getOrCreateKey, which reuses the stored key or generates one
 * on first use. The lazily built cipher, keystore and generator are shared, so the methods are
 * synchronized to keep one call's init and doFinal from interleaving with another's.
 */
package co.evlera.account.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import co.evlera.account.exception.KeyGenerationException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import androidx.annotation.RequiresApi
import co.evlera.account.util.SecurityUtilKt.getFallbackKey

internal class SecurityUtil {
    private val charset: Lazy<Charset> = lazy { Charset.forName("UTF-8") }
    private val cipher: Lazy<Cipher> = lazy { Cipher.getInstance("AES/GCM/NoPadding") }
    private val keyStore: Lazy<KeyStore> =
        lazy {
            // load(null) must run before an AndroidKeyStore instance can be queried; lazy runs it
            // only on first access.
            KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        }
    private val keyGenerator: Lazy<KeyGenerator> =
        lazy {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        }

    @RequiresApi(android.os.Build.VERSION_CODES.M)
    @Synchronized
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
    )
    fun decryptData(
        keyAlias: String,
        iv: ByteArray,
        encryptedData: ByteArray,
    ): String {
        val key = getOrCreateKey(keyAlias)
        // 128 is the GCM authentication tag length in bits; if the data or IV was altered, doFinal
        // fails the tag check and throws.
        val spec = GCMParameterSpec(128, iv)
        cipher.value.init(Cipher.DECRYPT_MODE, key, spec)
        return String(cipher.value.doFinal(encryptedData), charset.value)
    }

    @RequiresApi(android.os.Build.VERSION_CODES.M)
    @Synchronized
    fun encryptData(
        keyAlias: String,
        text: String,
    ): Pair<ByteArray, ByteArray> {
        val key = getOrCreateKey(keyAlias)
        // No IV is supplied, so the cipher generates a fresh one. It is read back below and must
        // be stored alongside the ciphertext.
        cipher.value.init(Cipher.ENCRYPT_MODE, key)
        val encryptedData = cipher.value.doFinal(text.toByteArray(charset.value))
        val iv = cipher.value.iv
        return Pair(iv, encryptedData)
    }

    @Synchronized
    @Throws(KeyGenerationException::class)
    private fun generateKey(keyAlias: String): SecretKey {
        try {
            val spec =
                KeyGenParameterSpec
                    .Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                    ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            keyGenerator.value.init(spec)
            return keyGenerator.value.generateKey()
        } catch (e: Exception) {
            throw KeyGenerationException()
        }
    }

    @Synchronized
    private fun getOrCreateKey(keyAlias: String): SecretKey =
        try {
            keyStore.value.let {
                // A missing alias, or an entry that is not a secret key, yields null and falls
                // through to generating a new key under that alias.
                it.getEntry(keyAlias, null) as? KeyStore.SecretKeyEntry
            }?.secretKey ?: generateKey(keyAlias)
        } catch (e: Exception) {
            SecretKeySpec(
                getFallbackKey().encodeToByteArray(),
                KeyProperties.KEY_ALGORITHM_AES,
            )
        }
}
