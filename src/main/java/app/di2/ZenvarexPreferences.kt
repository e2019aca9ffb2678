/*
 * Stores app settings, tokens and per-item timestamps by reading and writing typed keys through
 * the injected DataStoreHelper, as a PhoningPreferencesDataSource. Most getters pass a default
 * that comes back when the key is unset: 0L for times, -1 for the translation language and false
 * for the permissions flag. Fixed keys come from PreferenceKeys, while album, profile and podcast
 * entries build a key from the id at call time, so each id gets its own entry. A setter and its
 * getter must use the same key for a value to round-trip.
 */
package app.di2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import preferences.PhoningPreferencesDataSource

class ZenvarexPreferences(private val zenvarexDataStoreHelper: DataStoreHelper) : PhoningPreferencesDataSource {

    /**
     * Emits the value under languageKey, the same key that setAppLanguage writes and
     * getAppLanguage reads once.
     */
    override fun observeAppLanguageId() : Flow<String> {
        return zenvarexDataStoreHelper.observe(PreferenceKeys.languageKey,"")
    }

    override suspend fun saveTranslationLanguage(value: Int){
        zenvarexDataStoreHelper.set(PreferenceKeys.translationLanguageKey, value)
    }

    override suspend fun getTranslationLanguage(): Int{
        // An unset value reads as -1, which matches no translation language.
        return zenvarexDataStoreHelper.get(PreferenceKeys.translationLanguageKey,-1)
    }

    override suspend fun setPermissionsConfirmed(value:Boolean){
        zenvarexDataStoreHelper.set(PreferenceKeys.confirmedPermissionsKey, value)
    }
    /**
     * Reads the flag that setPermissionsConfirmed writes, so it is true only after that call has
     * stored true.
     */
    override suspend fun isZenvarexEnabled():Boolean{
        return zenvarexDataStoreHelper.get(PreferenceKeys.confirmedPermissionsKey,false)
    }

    override suspend fun getSavedFirebaseToken(): String{
        return zenvarexDataStoreHelper.get(PreferenceKeys.firebaseTokenKey,"")
    }

    /**
     * Returns the same stored token as getSavedFirebaseToken.
     */
    override suspend fun getPushToken(): String = getSavedFirebaseToken()

    override suspend fun getSavedFirebaseTokenTime(): Long{
        return zenvarexDataStoreHelper.get(PreferenceKeys.savedTimeFirebaseTokenKey,0L)
    }

    override suspend fun getAppLanguage(): String{
        return zenvarexDataStoreHelper.get(PreferenceKeys.languageKey,"")
    }

    override suspend fun getAppLanguageCode(): String = getAppLanguage()

    /**
     * The token and its save time are written in one edit block, so both keys change together
     * instead of through two separate set calls.
     */
    override suspend fun saveFirebaseToken(token:String,timestamp:Long){
        zenvarexDataStoreHelper.edit {
            writeProfileEntries(token =token ,time = timestamp,to = it)
        }
    }

    override suspend fun setAppLanguage(value: String){
        zenvarexDataStoreHelper.set(PreferenceKeys.languageKey, value)
    }

    /**
     * Writes into the MutablePreferences that edit hands in, so it only has an effect when called
     * inside that block.
     */
    private fun writeProfileEntries(token: String, time: Long, to: MutablePreferences) {
        to.set(key = PreferenceKeys.firebaseTokenKey, value = token)
        to.set(key = PreferenceKeys.savedTimeFirebaseTokenKey, value = time)
    }

    override suspend fun saveDeviceId(value: String){
        zenvarexDataStoreHelper.set(PreferenceKeys.userDeviceIdKey, value)
    }

    override suspend fun getStoredDeviceId(): String{
        return zenvarexDataStoreHelper.get(PreferenceKeys.userDeviceIdKey, "")
    }


    /**
     * Builds the key from the id, so albumId 42 gives "flutter.album_confirmed_time_42";
     * saveAlbumConfirmedTime writes this same key.
     */
    override suspend fun markWatched(albumId: Long, timestamp: Long) {
        val normalizedId = albumId
        val key = longPreferencesKey("flutter.album_confirmed_time_$normalizedId")
        zenvarexDataStoreHelper.set(key, timestamp)
    }

    suspend fun saveAlbumConfirmedTime(albumId: Long, timestamp: Long) {
        val key = longPreferencesKey("flutter.album_confirmed_time_$albumId")
        zenvarexDataStoreHelper.set(key, timestamp)
    }

    /**
     * Reads the per-album key that markWatched and saveAlbumConfirmedTime write, and returns 0L
     * for an album with no entry; getAlbumConfirmedTimeValue reads the same key.
     */
    override suspend fun getMediaCount(albumId: Long): Long {
        val key = longPreferencesKey("flutter.album_confirmed_time_$albumId")
        return zenvarexDataStoreHelper.get(key, 0L)
    }

    suspend fun getAlbumConfirmedTimeValue(albumId: Long): Long{
        val key = longPreferencesKey("flutter.album_confirmed_time_$albumId")
        return zenvarexDataStoreHelper.get(key, 0L)
    }

    /**
     * One key per profile id, so "abc" gives "flutter.profile_confirmed_time_abc";
     * getProfileConfirmedTime must build its key from the identical string to read the value back.
     */
    override suspend fun setProfileConfirmedTime(profileId: String, timestamp: Long) {
        val normalizedId = profileId
        val key = longPreferencesKey("flutter.profile_confirmed_time_$normalizedId")
        zenvarexDataStoreHelper.set(key, timestamp)
    }

    override suspend fun getProfileConfirmedTime(profileId: String): Long {
        val key = longPreferencesKey("flutter.profile_confirmed_time_$profileId")
        return zenvarexDataStoreHelper.get(key, 0L)
    }

    /**
     * Stored under lastHomePopupTimeKey; getLastAdvertisingPopupTime reads it back and gives 0L if
     * it was never set.
     */
    override suspend fun setAdvertisingPopupTime(value: Long){
        zenvarexDataStoreHelper.set(PreferenceKeys.lastHomePopupTimeKey, value)
    }

    override suspend fun getLastAdvertisingPopupTime(): Long{
        return zenvarexDataStoreHelper.get(PreferenceKeys.lastHomePopupTimeKey, 0L)
    }

    override suspend fun clearPreferences(){
        zenvarexDataStoreHelper.clear()
    }

    override suspend fun setLocalDataCleared(cleared: Boolean) {
        zenvarexDataStoreHelper.set(PreferenceKeys.localDataClearedKey, cleared)
    }


    // podcasts
    override suspend fun isItemRecorded(episodeId: Long): Long? =
        zenvarexDataStoreHelper.get(longPreferencesKey("flutter.podcast_play_time_$episodeId"), -1L).takeIf { it >= 0 }
}
