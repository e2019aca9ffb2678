/*
 * Stores the account module's settings and user data in one Preferences DataStore, reading through
 * two derived flows and writing through AccountDataStore helpers. Both flows turn an IOException
 * during a read into empty preferences, so a failed read gives whatever the mappers build from
 * empty input instead of throwing. Load methods take only the first emission, while the collect
 * methods keep receiving updates. Saving tokens or user information, and clearing the user store,
 * each wait 50 ms before returning.
 */
package co.evlera.account.repository.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.entity.response.AuthMethods
import co.evlera.account.repository.entity.store.SettingStore
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.repository.local.datastore.AccountDataStore
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType
import co.evlera.account.util.Logx
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class LocalRepositoryImpl(private val dataStore: DataStore<Preferences>) : LocalRepository {
    /**
     * This flow is cold, so every collect or first() starts a fresh read of dataStore.data;
     * collectors share nothing.
     */
    private val settingStoreFlow = dataStore.data
        .catch { exception ->
            // A failed read falls back to empty preferences
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }
        .map { preferences -> AccountDataStore.mapToSettingStore(preferences) }
    private val userStoreFlow = dataStore.data
        .catch { exception ->
            // A failed read falls back to empty preferences
            if (exception is IOException) emit(emptyPreferences()) else throw exception
        }
        .map { preferences ->
            delayForFlow()
            AccountDataStore.mapToUserStore(dataStore, preferences)
        }

    private suspend fun delayForFlow() {
        delay(50)
    }

    override suspend fun clearUserStore() {
        AccountDataStore.clearUserStore(dataStore)
        delay(50)
    }

    /**
     * Does not return while the DataStore keeps emitting; action runs once per emission, in order,
     * and a slow action holds back later values.
     */
    override suspend fun collectSettingFlow(action: suspend (value: SettingStore) -> Unit) {
        settingStoreFlow.collect { action(it) }
    }

    override suspend fun collectUserFlow(action: suspend (value: UserStore) -> Unit) {
        userStoreFlow.collect { action(it) }
    }

    override suspend fun getServiceConnected(): Boolean? {
        return userStoreFlow.first().serviceConnected
    }

    override suspend fun getUserStore(): UserStore {
        return userStoreFlow.first()
    }

    /**
     * Reads dataStore.data directly, so an IOException here is not replaced by empty preferences.
     * If the stored JSON cannot be parsed, runCatching turns the failure into null rather than
     * letting it propagate.
     */
    override suspend fun loadAuthMethods(): AuthMethods? {
        return dataStore.data.first()[AccountDataStore.AUTH_METHODS]?.let {
            runCatching { Gson().fromJson(it, AuthMethods::class.java) }.getOrNull()
        }
    }

    override suspend fun loadDisplayTheme(): DisplayTheme {
        return DisplayTheme.fromValue(settingStoreFlow.first().displayTheme)
    }

    override suspend fun loadLoginVersion(): LoginVersion {
        // Without a Evlera token the result is always NONE, whatever version is stored.
        val isUser = getUserStore().hasEvleraToken()
        val loginVersion =
            try {
                // valueOf throws for a name matching no constant, including an empty one; the
                // catch treats this the same as nothing stored.
                LoginVersion.valueOf(settingStoreFlow.first().loginVersion)
            } catch (e: Exception) {
                null
            }
        // The token check comes first, so a stored version is used only for a user with a token.
        // With a token and an unparsable stored name, the result is V1.
        return when {
            isUser.not() -> LoginVersion.NONE
            loginVersion == null -> LoginVersion.V1
            else -> loginVersion
        }
    }

    override suspend fun loadRecentlyLoginSuccessType(): WAEntryLoginType? {
        return WAEntryLoginType.findTypeByNameOrNull(settingStoreFlow.first().recentlyLoginSuccessType)
    }

    override suspend fun loadServiceSettingLanguage(): String? {
        return settingStoreFlow.first().serviceSettingLanguage
    }

    override suspend fun loadSupportedLanguages(): Set<String> {
        return settingStoreFlow.first().serviceSupportedLanguages
    }

    override suspend fun saveAuthMethods(methods: AuthMethods) {
        AccountDataStore.saveAuthMethods(dataStore, methods)
    }

    override suspend fun saveDisplayTheme(displayTheme: DisplayTheme) {
        AccountDataStore.saveDisplayTheme(dataStore, displayTheme.value)
    }

    override suspend fun saveLoginVersion(version: LoginVersion) {
        AccountDataStore.saveLoginVersion(dataStore, version)
    }

    override suspend fun saveRecentlyLoginSuccessType(type: WAEntryLoginType) {
        AccountDataStore.saveRecentlyLoginSuccessType(dataStore, type.name)
    }

    override suspend fun saveServiceSettingLanguage(languageCode: String?) {
        AccountDataStore.saveServiceSettingLanguage(dataStore, languageCode)
    }

    override suspend fun saveSupportedLanguages(languages: Set<String>) {
        AccountDataStore.saveSupportedLanguages(dataStore, languages)
    }

    override suspend fun saveToken(accessToken: String, refreshToken: String) {
        AccountDataStore.saveToken(dataStore, accessToken, refreshToken)
        delay(50)
    }

    override suspend fun saveUserInformation(
        userId: String?,
        serviceConnected: Boolean?
    ): UserStore {
        Logx.xi("saveUser : userId = $userId, serviceConnected=$serviceConnected")
        // Returns the UserStore built by AccountDataStore, and the 50 ms wait runs after the save
        // but before the caller receives it.
        return AccountDataStore.saveUserInformation(
            dataStore,
            userId,
            serviceConnected
        ).also {
            delay(50)
        }
    }

    /**
     * Unlike saveToken and saveUserInformation, this write returns without the 50 ms wait.
     */
    override suspend fun setServiceConnected(connected: Boolean) {
        AccountDataStore.setServiceConnected(dataStore, connected)
    }

}
