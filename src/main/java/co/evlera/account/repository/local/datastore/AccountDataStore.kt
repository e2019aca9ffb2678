/*
 * Reads and writes account settings and session fields in a Preferences DataStore supplied by the
 * caller, and maps them into SettingStore and UserStore values. Plain settings are read and
 * written directly by key. The access token, refresh token and user id go only through
 * WASecurityDataStoreManager's put and get calls. Each function that returns a UserStore applies
 * its edit first, then passes the resulting Preferences snapshot to mapToUserStore, which adds the
 * three secure values to the connected flag.
 */
package co.evlera.account.repository.local.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import co.evlera.account.domain.manager.WASecurityDataStoreManager
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.repository.entity.response.AuthMethods
import co.evlera.account.repository.entity.store.SettingStore
import co.evlera.account.repository.entity.store.UserStore
import com.google.gson.Gson
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

internal object AccountDataStore {
    val SERVICE_CONNECTED = booleanPreferencesKey("USER_SERVICE_CONNECTED")

    val ENCRYPTED_ACCESS_TOKEN = stringPreferencesKey("EAT")
    val ENCRYPTED_REFRESH_TOKEN = stringPreferencesKey("ERT")
    val ENCRYPTED_USER_ID = stringPreferencesKey("EUI")

    val SERVICE_SETTING_LANGUAGE = stringPreferencesKey("SERVICE_SETTING_LANGUAGE")
    val SERVICE_SUPPORTED_LANGUAGES = stringSetPreferencesKey("SERVICE_SUPPORTED_LANGUAGE")

    val AUTH_METHODS = stringPreferencesKey("AUTH_METHODS")

    val LOGIN_VERSION = stringPreferencesKey("LOGIN_VERSION")

    val RECENTLY_LOGIN_SUCCESS_TYPE = stringPreferencesKey("RECENTLY_LOGIN_SUCCESS_TYPE")

    val DISPLAY_THEME = intPreferencesKey("DISPLAY_THEME")

    /**
     * Lists only the keys that clearUserStore removes; language, theme, login version, auth
     * methods and recent login type are kept.
     */
    val USER_STORE_KEYS: List<Preferences.Key<out Any>> = listOf(
        SERVICE_CONNECTED,
        ENCRYPTED_ACCESS_TOKEN,
        ENCRYPTED_REFRESH_TOKEN,
        ENCRYPTED_USER_ID
    )

    fun mapToSettingStore(preferences: Preferences): SettingStore {
        // A blank stored language reads back the same as a missing one: "  " becomes an empty
        // string, which matches how saveServiceSettingLanguage removes blank input.
        val serviceSettingLanguage = preferences[SERVICE_SETTING_LANGUAGE].takeIf { !it.isNullOrBlank() }.orEmpty()
        val serviceSupportedLanguages = preferences[SERVICE_SUPPORTED_LANGUAGES].orEmpty()
        val loginVersion = preferences[LOGIN_VERSION].orEmpty()
        val recentlyLoginSuccessType = preferences[RECENTLY_LOGIN_SUCCESS_TYPE].orEmpty()
        // A missing theme falls back to DisplayTheme.THEME_LIGHT.value rather than to zero.
        val displayTheme = preferences[DISPLAY_THEME] ?: DisplayTheme.THEME_LIGHT.value
        return SettingStore(
            serviceSettingLanguage,
            serviceSupportedLanguages,
            loginVersion,
            recentlyLoginSuccessType,
            displayTheme
        )
    }


    suspend fun mapToUserStore(
        dataStore: DataStore<Preferences>,
        preferences: Preferences
    ): UserStore {
        // Each secure read gets an empty-string default and is consumed below as a flow.
        val accessToken = WASecurityDataStoreManager.getSecurePreference(dataStore, ENCRYPTED_ACCESS_TOKEN, "")
        val refreshToken = WASecurityDataStoreManager.getSecurePreference(dataStore, ENCRYPTED_REFRESH_TOKEN, "")
        val userId = WASecurityDataStoreManager.getSecurePreference(dataStore, ENCRYPTED_USER_ID, "")
        // combine waits until each of the three flows has emitted once, and first() then takes
        // that single combined value and stops collecting. The connected flag comes from the
        // passed snapshot, not from a fresh read, and is false when absent.
        return combine(
            accessToken,
            refreshToken,
            userId
        ) { tupleAccessToken, tupleRefreshToken, tupleUserId ->
            UserStore(
                serviceConnected = preferences[SERVICE_CONNECTED] ?: false,
                accessToken = tupleAccessToken,
                refreshToken = tupleRefreshToken,
                userId = tupleUserId
            )
        }.first()
    }

    suspend fun clearUserStore(dataStore: DataStore<Preferences>) {
        // The memory cache is cleared before the four user keys are removed from the store.
        WASecurityDataStoreManager.clearMemoryCache()
        dataStore.edit { preferences ->
            USER_STORE_KEYS.forEach { preferences.remove(it) }
        }
    }

    /**
     * Removes every key, settings included, and unlike clearUserStore does not call
     * clearMemoryCache.
     */
    suspend fun clear(dataStore: DataStore<Preferences>) {
        dataStore.edit { it.clear() }
    }

    suspend fun <T> remove(dataStore: DataStore<Preferences>, key: Preferences.Key<T>) {
        dataStore.edit { it.remove(key) }
    }

    suspend fun saveSupportedLanguages(dataStore: DataStore<Preferences>, supportedLanguages: Set<String>) {
        dataStore.edit { it[SERVICE_SUPPORTED_LANGUAGES] = supportedLanguages }
    }

    suspend fun saveServiceSettingLanguage(dataStore: DataStore<Preferences>, serviceSettingLanguage: String?) {
        // Null or blank input removes the key instead of storing it; otherwise the value is
        // written unchanged.
        dataStore.edit { preferences ->
            serviceSettingLanguage
                .takeIf { !it.isNullOrBlank() }
                ?.apply { preferences[SERVICE_SETTING_LANGUAGE] = this }
                ?: preferences.remove(SERVICE_SETTING_LANGUAGE)
        }
    }

    suspend fun saveAuthMethods(dataStore: DataStore<Preferences>, authMethods: AuthMethods) {
        // AuthMethods is stored as one Gson JSON string; mapToSettingStore does not read this key.
        val authMethodsJson = Gson().toJson(authMethods)
        dataStore.edit { it[AUTH_METHODS] = authMethodsJson }
    }

    suspend fun saveLoginVersion(dataStore: DataStore<Preferences>, loginVersion: LoginVersion) {
        // Stored by enum constant name, so renaming a LoginVersion constant changes what is
        // written here, and mapToSettingStore returns it only as a raw string.
        dataStore.edit { it[LOGIN_VERSION] = loginVersion.name }
    }

    suspend fun saveDisplayTheme(dataStore: DataStore<Preferences>, displayTheme: Int) {
        dataStore.edit { it[DISPLAY_THEME] = displayTheme }
    }

    suspend fun saveRecentlyLoginSuccessType(dataStore: DataStore<Preferences>, recentlyLoginSuccessType: String) {
        dataStore.edit { it[RECENTLY_LOGIN_SUCCESS_TYPE] = recentlyLoginSuccessType }
    }

    suspend fun saveUserInformation(
        dataStore: DataStore<Preferences>,
        accessToken: String?,
        refreshToken: String?,
        userId: String?,
        serviceConnected: Boolean?
    ): UserStore {
        // The three secure writes are called before the edit, so mapToUserStore below runs after
        // all of them.
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_ACCESS_TOKEN, accessToken)
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_REFRESH_TOKEN, refreshToken)
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_USER_ID, userId)
        // edit returns the updated snapshot; a null serviceConnected leaves the stored flag as it
        // was.
        val preferences = dataStore.edit { preferences ->
            serviceConnected?.let { preferences[SERVICE_CONNECTED] = it }
        }
        return mapToUserStore(dataStore, preferences)
    }

    suspend fun saveUserInformation(
        dataStore: DataStore<Preferences>,
        userId: String?,
        serviceConnected: Boolean?
    ): UserStore {
        // Updates only the user id; both tokens keep their stored values.
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_USER_ID, userId)
        val preferences = dataStore.edit { preferences ->
            serviceConnected?.let { preferences[SERVICE_CONNECTED] = it }
        }
        return mapToUserStore(dataStore, preferences)
    }

    suspend fun setServiceConnected(dataStore: DataStore<Preferences>, serviceConnected: Boolean): UserStore {
        // Unlike the saveUserInformation variants, the flag is always written here because it is
        // non-null.
        val preferences = dataStore.edit { it[SERVICE_CONNECTED] = serviceConnected }
        return mapToUserStore(dataStore, preferences)
    }

    suspend fun saveToken(
        dataStore: DataStore<Preferences>,
        accessToken: String,
        refreshToken: String,
        loginVersion: LoginVersion = LoginVersion.V2
    ) {
        // Writes both tokens and the login version, defaulting to V2, but returns no UserStore and
        // leaves the user id and connected flag untouched.
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_ACCESS_TOKEN, accessToken)
        WASecurityDataStoreManager.putSecurePreference(dataStore, ENCRYPTED_REFRESH_TOKEN, refreshToken)
        dataStore.edit { it[LOGIN_VERSION] = loginVersion.name }
    }
}
