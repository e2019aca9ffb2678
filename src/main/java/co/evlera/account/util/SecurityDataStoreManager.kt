/*
 * Stores string preferences encrypted in a caller-supplied DataStore and keeps the plaintext of
 * three account keys in memory. On a write, the value is cached first, then serialised to a JSON
 * string, encrypted through SecurityUtil under one fixed alias, and stored as text. On a read, the
 * cache is checked first; otherwise the stored text is parsed back into cipher and IV bytes,
 * decrypted, decoded from JSON, and cached. The cache is process-wide state shared by every
 * DataStore passed in.
 */
package co.evlera.account.util

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import co.evlera.account.repository.local.datastore.AccountDataStore
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

object SecurityDataStoreManager {

    private val gson = GsonBuilder().create()
    private val securityUtil =  SecurityUtil()

    /**
     * Passed on every encrypt and decrypt call, so reads can only decode what writes under the
     * same alias produced.
     */
    private val keyAlias = "appkey"
    private val ivSeparator = ":iv:"
    private val fieldSeparator = "|"

    /**
     * Plaintext copies for the three account keys only; any other key is never cached and is
     * decrypted on each emission.
     */
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var userId: String? = null

    /**
     * An empty cached string counts as a miss, so the caller falls through to decrypting the
     * stored value.
     */
    private fun getCachedValue(key: Preferences.Key<String>): String? {
        return when (key) {
            AccountDataStore.ENCRYPTED_ACCESS_TOKEN -> {
                accessToken?.takeIf { it.isNotEmpty() }
            }

            AccountDataStore.ENCRYPTED_REFRESH_TOKEN -> {
                refreshToken?.takeIf { it.isNotEmpty() }
            }

            AccountDataStore.ENCRYPTED_USER_ID -> {
                userId?.takeIf { it.isNotEmpty() }
            }

            else -> {
                null
            }
        }
    }

    private fun cacheValue(key: Preferences.Key<String>, value: String?) {
        when (key) {
            AccountDataStore.ENCRYPTED_ACCESS_TOKEN -> {
                accessToken = value
            }

            AccountDataStore.ENCRYPTED_REFRESH_TOKEN -> {
                refreshToken = value
            }

            AccountDataStore.ENCRYPTED_USER_ID -> {
                userId = value
            }
        }
    }

    /**
     * After this, the next read of each account key decrypts from the DataStore again.
     */
    fun clearMemoryCache() {
        accessToken = null
        refreshToken = null
        userId = null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getSecurePreference(
        dataStore: DataStore<Preferences>,
        key: Preferences.Key<String>,
        defaultValue: String
    ): Flow<String?> {
        return dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
            .map { preferences ->
                // 먼저 캐시된 값 확인
                getCachedValue(key)?.let { return@map it }

                val preferencesKey = preferences[key]
                if (preferencesKey == null) {
                    defaultValue
                } else {
                    try {
                        // Stored text looks like "12|-3:iv:5|7": signed byte values joined by "|",
                        // with ":iv:" between the cipher bytes and the IV bytes.
                        val parts = preferencesKey.split(ivSeparator, limit = 2)
                        val encryptedDataBytes =  parts[0].split(fieldSeparator)
                            .map { it.toByte() }
                            .toByteArray()
                        val ivBytes = parts[1].split(fieldSeparator)
                            .map { it.toByte() }
                            .toByteArray()

                        val decryptedValue = securityUtil.decryptData(keyAlias, encryptedDataBytes, ivBytes)
                        // The plaintext is a JSON string literal because writes go through
                        // gson.toJson, so it is decoded back here.
                        val decryptedPreference: String = gson.fromJson(
                            decryptedValue,
                            object : TypeToken<String?>() {}.type
                        )

                        cacheValue(key, decryptedPreference)
                        return@map decryptedPreference
                    } catch (e: Exception) {
                        // Any failure to split, parse or decrypt yields defaultValue, and nothing
                        // is cached.
                        defaultValue
                    }
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    suspend fun putSecurePreference(
        dataStore: DataStore<Preferences>,
        key: Preferences.Key<String>, value: String?
    ): Preferences{
        // 메모리 캐시 즉시 업데이트
        cacheValue(key, value)

        // The cache is updated before this edit runs, so if encryption or the write throws, the
        // cache still holds the new value.
        return dataStore.edit { preferences ->
            val beforeDecrypted: String? = gson.toJson(value)
            val (encryptedDataBytes, ivBytes) = securityUtil.encryptData(
                keyAlias,
                beforeDecrypted!!
            )

            // joinToString writes each byte as a signed decimal, such as -3, which toByte parses
            // back on read.
            val encryptedDataStr = encryptedDataBytes.joinToString(fieldSeparator)
            val ivStr = ivBytes.joinToString(fieldSeparator)
            val combinedStr = "$encryptedDataStr$ivSeparator$ivStr"
            preferences[key] = combinedStr
        }
    }
}
