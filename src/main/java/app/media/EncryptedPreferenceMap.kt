/*
 * Wraps a string MapStore so values, and keys too when encrypted is true, are stored as
 * "@@@"-prefixed Base64 cipher text. The cipher takes its transformation, key and IV from
 * CryptoUtil.keys. Reads decrypt what writes encrypted.
 */
package app.media

import app.util.MapStore
import crypto.CryptoUtil
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptedPreferenceMap(val baseMap: MapStore<String, String>,
                             val encrypted: Boolean = true) : MapStore<String, String> {
    /**
     * A lookup finds an entry only if encrypting the same key gives the same text each time, as
     * the fixed key and IV allow. Values are always decrypted, even when encrypted is false.
     */
    override fun get(key: String): String? {
        return baseMap.get(if (encrypted) key.encrypt() else key)?.let { it.decrypt() }
    }

    override fun clear() {
        baseMap.clear()
    }

    /**
     * The value is encrypted whatever the flag, and a null value is passed on as null.
     */
    override fun put(key: String, value: String?) {
        baseMap.put(if (encrypted) key.encrypt() else key,
                value?.let { it.encrypt() })
    }

    override fun toPairList(): List<Pair<String, String>> {
        // Keys are decrypted only under the flag, matching put.
        return baseMap.toPairList().map { it.first.let { if (encrypted) it.decrypt() else it } to it.second.decrypt() }
    }

    companion object CryptoHelper {

        // Encrypted text is marked with a "@@@" prefix; on failure the input is returned unchanged.
        fun String.encrypt(): String {
            return kotlin.runCatching {
                // The transformation comes from keys[0], the AES key bytes from keys[1] and the IV
                // from keys[2], as UTF-8.
                val e = "@@@" + android.util.Base64.encodeToString(Cipher.getInstance(CryptoUtil.keys[0])
                        .apply {
                            init(Cipher.ENCRYPT_MODE, SecretKeySpec(CryptoUtil.keys[1].toByteArray(Charsets.UTF_8), "AES"),
                                    IvParameterSpec(CryptoUtil.keys[2].toByteArray(Charsets.UTF_8)))

                        }
                        .doFinal(this.toByteArray(Charsets.UTF_8)), android.util.Base64.DEFAULT)
                e
            }.getOrElse { this }
        }

        // Text without the "@@@" prefix, or that fails to decrypt, is returned unchanged.
        fun String.decrypt(): String {
            // Plain text stored after a failed encrypt has no prefix, so it is returned here as
            // is.
            if (!startsWith("@@@")) {
                return this
            }
            // substring(3) drops the three-character prefix before the Base64 decode.
            return kotlin.runCatching {
                val e = Cipher.getInstance(CryptoUtil.keys[0])
                        .apply {
                            init(Cipher.DECRYPT_MODE,
                                    SecretKeySpec(CryptoUtil.keys[1].toByteArray(Charsets.UTF_8), "AES"),
                                    IvParameterSpec(CryptoUtil.keys[2].toByteArray(Charsets.UTF_8)))
                        }
                        .doFinal(android.util.Base64.decode(this.substring(3), android.util.Base64.DEFAULT))
                        .let { String(it, Charsets.UTF_8) }
                e
            }.getOrElse { this }
        }


    }

}
