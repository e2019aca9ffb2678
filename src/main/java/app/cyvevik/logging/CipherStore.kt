/*
 * Encrypts and decrypts log data with two Tink primitives whose keysets are kept under separate
 * names in one shared-preferences file. The AEAD handles short strings and returns them as
 * URL-safe Base64 without line breaks, while the streaming AEAD encrypts whole files. Each crypto
 * method calls initialize first while the flag is false. Initialize builds both primitives under a
 * lock on the object, so concurrent first callers set them up only once. If initialization fails,
 * all three pieces of shared state are cleared so the next call retries. Failures surface as
 * CryptoException, except in readFileOrDefault, which returns its default instead.
 */
package app.cyvevik.logging

import nelo.core.AppContextProvider
import app.cyvevik.crypto.CryptoException

import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.aead.AesGcmKeyManager
import com.google.crypto.tink.config.TinkConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKeyManager

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal object CipherStore {
    private const val PREF_FILE_NAME = "_neloSdk_log_crypto_pref_"
    private const val AEAD_KEYSET_NAME = "neloV1"
    private const val STREAM_KEYSET_NAME = "neloSdk"

    private val LOG_TAG = "[${CipherStore::class.java.simpleName}] "

    /**
     * Public and mutable: null until initialize succeeds and reset to null if it fails, so reading
     * it directly skips the lazy setup.
     */
    var aead: Aead? = null
    private var streamingAead: StreamingAead? = null
    /**
     * The check outside the lock is only a fast path; the re-check inside initialize decides.
     */
    var initialized = AtomicBoolean(false)

    @Throws(CryptoException::class)
    fun initialize() {
        synchronized(this) {
            // Re-checked under the lock so a thread that waited while another one finished returns
            // without building the keysets again.
            if (initialized.get()) return

            try {
                // Registers Tink's primitives so getPrimitive below can resolve Aead and
                // StreamingAead.
                TinkConfig.register()

                // keyset for the AEAD primitive
                val aeadKeysetHandle = AndroidKeysetManager.Builder()
                    .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
                    .withSharedPref(
                        AppContextProvider.context,
                        AEAD_KEYSET_NAME,
                        PREF_FILE_NAME
                    )
                    .build()
                    .keysetHandle

                aead = aeadKeysetHandle.getPrimitive(Aead::class.java)

                // keyset for the streaming AEAD primitive
                val streamingKeysetHandle = AndroidKeysetManager.Builder()
                    .withKeyTemplate(AesGcmHkdfStreamingKeyManager.aes256GcmHkdf4KBTemplate())
                    .withSharedPref(
                        AppContextProvider.context,
                        STREAM_KEYSET_NAME,
                        PREF_FILE_NAME
                    )
                    .build()
                    .keysetHandle

                streamingAead = streamingKeysetHandle.getPrimitive(StreamingAead::class.java)

                // Set only after both primitives exist, so a true flag means neither is null.
                initialized.set(true)
            } catch (e: Exception) {
                // Clears a half-built state, e.g. AEAD created but streaming keyset failed, so a
                // later call starts over.
                aead = null
                streamingAead = null
                initialized.set(false)

                throw CryptoException(
                    LOG_TAG + "fail to create cipher key internal. ${e.message}",
                    e
                )
            }
        }
    }

    @Throws(CryptoException::class)
    fun encrypt(plain: String): String {
        try {
            if (!initialized.get()) {
                initialize()
            }

            // The !! relies on initialize having set aead; encrypt and decrypt must pass the same
            // associated data or authentication fails.
            val encrypted = aead!!.encrypt(plain.toByteArray(), ByteArray(0))

            return encodeBase64(encrypted)
        } catch (e: Exception) {
            // Any failure, including a CryptoException from initialize, is wrapped again.
            throw CryptoException(e)
        }
    }

    @Throws(CryptoException::class)
    fun decrypt(cipher: String): String {
        try {
            if (!initialized.get()) {
                initialize()
            }

            // Expects the URL-safe, unwrapped form that encrypt produces; malformed input is
            // wrapped as CryptoException.
            val decoded = decodeBase64(cipher)

            // Tink rejects altered ciphertext or a different key here; the bytes are read back as
            // UTF-8.
            return String(aead!!.decrypt(decoded, ByteArray(0)))
        } catch (e: Exception) {
            throw CryptoException(e)
        }
    }

    @Throws(CryptoException::class)
    fun writeEncryptedFile(bytes: ByteArray?, file: File?) {
        try {
            // FileOutputStream truncates the target before anything encrypted is written.
            ByteArrayInputStream(bytes).use { input ->
                FileOutputStream(file).use { os ->
                    if (!initialized.get()) {
                        initialize()
                    }

                    val channel = streamingAead!!.newEncryptingChannel(os.channel, ByteArray(0))

                    // Plaintext is copied in 256-byte chunks, e.g. 600 bytes go out as 256, 256
                    // and 88.
                    val buffer = ByteBuffer.allocate(256)

                    while (true) {
                        val read = input.read(buffer.array())
                        if (-1 == read) break
                        // The limit marks how many bytes of the backing array are valid for this
                        // write; clear then resets position and limit.
                        buffer.limit(read)
                        channel.write(buffer)
                        buffer.clear()
                    }

                    // Closing the encrypting channel writes the final segment, without which the
                    // file cannot be decrypted.
                    channel.close()
                }
            }
        } catch (e: Exception) {
            throw CryptoException(e)
        }
    }

    @Throws(CryptoException::class)
    fun readEncryptedFile(file: File?): String {
        try {
            ByteArrayOutputStream().use { output ->
                FileInputStream(file).use { os ->
                    if (!initialized.get()) {
                        initialize()
                    }

                    // Each segment is authenticated as it is read, so a truncated or altered file
                    // fails here or in the loop.
                    val channel = streamingAead!!.newDecryptingChannel(os.channel, ByteArray(0))

                    val buffer = ByteBuffer.allocate(256)

                    while (true) {
                        val read = channel.read(buffer)
                        // After clear the position is 0, so the bytes just read sit at 0 until
                        // read; -1 marks the end.
                        if (read <= 0) break
                        output.write(buffer.array(), 0, read)
                        buffer.clear()
                    }

                    channel.close()

                    return String(output.toByteArray())
                }
            }
        } catch (e: Exception) {
            throw CryptoException(e)
        }
    }

    /**
     * URL_SAFE uses - and _ instead of + and /, NO_WRAP omits line breaks; decodeBase64 must use
     * the same flags.
     */
    fun encodeBase64(input: ByteArray): String =
        Base64.encodeToString(input, Base64.NO_WRAP or Base64.URL_SAFE)

    fun decodeBase64(input: String): ByteArray =
        Base64.decode(input, Base64.NO_WRAP or Base64.URL_SAFE)

    fun encodeBase64Utf8(s: String): String =
        encodeBase64(s.toByteArray())

    fun decodeBase64ToUtf8(s: String): String =
        String(decodeBase64(s))

    /**
     * Any failure, such as a missing file or a wrong key, yields the default, which may be null.
     */
    fun readFileOrDefault(file: File?, default: String?): String? = try {
        readEncryptedFile(file)
    } catch (e: Exception) {
        default
    }

    @Throws(Exception::class)
    fun saveValueToFile(saveValue: String, saveFile: File) {
        // Returns false without error if the file exists; the write then replaces its contents.
        // Unlike the other methods, errors here are not wrapped.
        saveFile.createNewFile()
        writeEncryptedFile(saveValue.toByteArray(), saveFile)
    }
}
