package preferences

import kotlinx.coroutines.flow.Flow

/** The app's stored preferences (DataStore "FlutterSharedPreferences", see app.di2.PreferenceKeys). */
interface PhoningPreferencesDataSource {
    // languages
    fun observeAppLanguageId(): Flow<String>
    suspend fun getAppLanguage(): String
    suspend fun getAppLanguageCode(): String
    suspend fun setAppLanguage(languageCode: String)
    suspend fun getTranslationLanguage(): Int
    suspend fun saveTranslationLanguage(code: Int)

    // permissions
    suspend fun setPermissionsConfirmed(confirmed: Boolean)
    suspend fun isZenvarexEnabled(): Boolean

    // push token
    suspend fun getSavedFirebaseToken(): String
    suspend fun getPushToken(): String
    suspend fun getSavedFirebaseTokenTime(): Long
    suspend fun saveFirebaseToken(token: String, timeMillis: Long)

    // device
    suspend fun getStoredDeviceId(): String
    suspend fun saveDeviceId(deviceId: String)

    // read states
    suspend fun markWatched(albumId: Long, timeMillis: Long)
    suspend fun getMediaCount(albumId: Long): Long
    suspend fun setProfileConfirmedTime(profileId: String, timestamp: Long)
    suspend fun getProfileConfirmedTime(profileId: String): Long

    // advertising popup
    suspend fun setAdvertisingPopupTime(timeMillis: Long)
    suspend fun getLastAdvertisingPopupTime(): Long

    // local data
    suspend fun clearPreferences()
    suspend fun setLocalDataCleared(cleared: Boolean)

    // podcasts: the position kept on the device for an episode (ms), null when none
    suspend fun isItemRecorded(episodeId: Long): Long?
}
