/*
 * Performs public-key work through the JCA: encrypting and decrypting strings, generating key
 * pairs, and parsing a PEM or bare Base64 public key. The transformation given at construction
 * goes to Cipher.getInstance unchanged, while only its algorithm part drives KeyPairGenerator and
 * KeyFactory. Ciphertext travels as Base64 without line breaks, so encrypt's output is decrypt's
 * expected input for the matching private key. Each call builds a fresh Cipher, so an instance
 * keeps no per-call state.
 */
package co.evlera.account.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RSACipher(
    private val transformation: String,
) {
    /**
     * For "RSA/ECB/PKCS1Padding" this yields "RSA"; a transformation with no slash is used whole.
     */
    private val algorithm: String = transformation.substringBefore("/")

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun encrypt(
        plain: String,
        publicKey: PublicKey,
    ): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val byteData = plain.toByteArray(StandardCharsets.UTF_8)
        return Base64.encodeToString(cipher.doFinal(byteData), Base64.NO_WRAP)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun decrypt(
        result: String,
        privateKey: PrivateKey,
    ): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)

        // NO_WRAP mirrors encrypt's output, which has no line breaks.
        val byteData = Base64.decode(result, Base64.NO_WRAP)
        return String(cipher.doFinal(byteData))
    }

    @Throws(NoSuchAlgorithmException::class)
    fun generateKeyPair(length: Int): KeyPair {
        val keyGen = KeyPairGenerator.getInstance(algorithm)
        // length is the key size in bits, e.g. 2048.
        keyGen.initialize(length)

        return keyGen.genKeyPair()
    }

    fun getPublicKey(keyString: String): PublicKey? {
        try {
            // Only these exact header and footer forms, including their newlines, are stripped,
            // e.g. "-----BEGIN RSA PUBLIC KEY-----\n" or "-----BEGIN PUBLIC KEY-----\n".
            val publicKey =
                keyString
                    .replace("-----BEGIN $algorithm PUBLIC KEY-----\n", "")
                    .replace("\n-----END $algorithm PUBLIC KEY-----", "")
                    .replace("-----BEGIN PUBLIC KEY-----\n", "")
                    .replace("\n-----END PUBLIC KEY-----", "")

            // Base64.decode throws IllegalArgumentException on malformed input; only the two
            // exceptions below are caught and turned into null.
            val pubKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP)
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding for generatePublic
            // to accept them.
            return KeyFactory
                .getInstance(algorithm)
                .generatePublic(X509EncodedKeySpec(pubKeyBytes))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return null
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
            return null
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(transformation: String): RSACipher =
            RSACipher(
                transformation = transformation,
            )
    }
}
