/*
 * Keeps string preferences encrypted in a DataStore and also holds plaintext copies of three keys
 * in memory. A write first updates the memory copy, then encodes the value as JSON, encrypts it
 * under a single key alias, and stores the ciphertext and IV as text. A read returns the memory
 * copy when it is non-empty. Otherwise it parses, decrypts and decodes the stored text and caches
 * the result. Any failure on the read path returns the caller's default.
 */
package co.evlera.account.domain.manager

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import co.evlera.account.repository.local.datastore.AccountDataStore
import co.evlera.account.util.SecurityUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

internal object WASecurityDataStoreManager {
    private val gson: Gson = GsonBuilder().create()
    private val securityUtil = SecurityUtil()

    private val secretKeyAlias = "appkey"

    /**
     * Stored format: ciphertext bytes [1, -2] and IV [3] are saved as "1|-2:iv:3".
     */
    private val ivSeparator = ":iv:"
    private val byteDelimiter = "|"

    /**
     * These hold decrypted plaintext, and only the three keys checked below are cached; an empty
     * string counts as absent on read.
     */
    private var memoryAccessToken: String? = null
    private var memoryRefreshToken: String? = null
    private var memoryUserId: String? = null

    private fun getMemoryCache(key: Preferences.Key<String>): String? {
        if (key == AccountDataStore.ENCRYPTED_ACCESS_TOKEN && !memoryAccessToken.isNullOrEmpty()) return memoryAccessToken
        if (key == AccountDataStore.ENCRYPTED_REFRESH_TOKEN && !memoryRefreshToken.isNullOrEmpty()) return memoryRefreshToken
        if (key == AccountDataStore.ENCRYPTED_USER_ID && !memoryUserId.isNullOrEmpty()) return memoryUserId
        return null
    }

    private fun setMemoryCache(key: Preferences.Key<String>, value: String?) {
        if (key == AccountDataStore.ENCRYPTED_ACCESS_TOKEN) {
            memoryAccessToken = value
        } else if (key == AccountDataStore.ENCRYPTED_REFRESH_TOKEN) {
            memoryRefreshToken = value
        } else if (key == AccountDataStore.ENCRYPTED_USER_ID) {
            memoryUserId = value
        }
    }

    /**
     * Only drops the plaintext copies, so the next reads decrypt from the store again; stored data
     * is untouched.
     */
    fun clearMemoryCache() {
        memoryAccessToken = null
        memoryRefreshToken = null
        memoryUserId = null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getSecurePreference(
        dataStore: DataStore<Preferences>,
        key: Preferences.Key<String>,
        defaultValue: String
    ): Flow<String> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // A read error is turned into empty preferences, so the mapped value becomes the
                // default; other exceptions still propagate.
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            getMemoryCache(key)
                ?: try {
                    // A missing key returns the default and caches nothing.
                    var ivEncryptedData = preferences[key] ?: return@map defaultValue
                    // With limit 2, the text is split only at the first marker; text without a
                    // marker makes split[1] throw, and the catch returns the default.
                    val split = ivEncryptedData.split(ivSeparator, limit = 2)

                    // Each piece must parse as a number in -128..127, or the catch returns the
                    // default.
                    val encryptedBytes = split[0].split(byteDelimiter).map { it.toByte() }.toByteArray()
                    val iv = split[1].split(byteDelimiter).map { it.toByte() }.toByteArray()

                    val decryptedData = securityUtil.decryptData(secretKeyAlias, encryptedBytes, iv)

                    val type = object : TypeToken<String>() {}.type

                    (gson.fromJson<String?>(decryptedData, type) as String).also { setMemoryCache(key, it) }
                } catch (e: Exception) {
                    defaultValue
                }
        }

    @RequiresApi(Build.VERSION_CODES.M)
    suspend fun putSecurePreference(
        dataStore: DataStore<Preferences>,
        key: Preferences.Key<String>,
        value: String?
    ): Preferences {
        // The cache changes before the write, so reads see the new value even if the edit fails. A
        // null value is stored as encrypted JSON "null", and reading that back returns the
        // default.
        setMemoryCache(key, value)

        return dataStore.edit { preferences ->
            val json = gson.toJson(value)
            val (encryptedData, iv) = securityUtil.encryptData(secretKeyAlias, json)

            preferences[key] = "${encryptedData.joinToString(byteDelimiter)}$ivSeparator${iv.joinToString(byteDelimiter)}"
        }
    }
}
