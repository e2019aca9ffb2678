/*
 * Declares the suspend device store of the account module. It covers the user store with its id
 * and service connection, a setting store reached through a collect function, the tokens, and
 * single saved values (auth methods, theme, login version, last sign-in type and languages), each
 * with a load and a save.
 */
package co.evlera.account.repository.domain

import co.evlera.account.external.model.DisplayTheme
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.repository.entity.response.AuthMethods
import co.evlera.account.repository.entity.store.SettingStore
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType

/**
 * The device store of the account module (LocalRepository.java is its decompiled form, with
 * Continuation signatures).
 */
internal interface LocalRepository {
    suspend fun getUserStore(): UserStore
    suspend fun clearUserStore()
    /**
     * Takes a suspending action for each store value instead of returning a Flow.
     */
    suspend fun collectSettingFlow(action: suspend (value: SettingStore) -> Unit)
    suspend fun collectUserFlow(action: suspend (value: UserStore) -> Unit)
    suspend fun loadAuthMethods(): AuthMethods?
    suspend fun loadDisplayTheme(): DisplayTheme
    suspend fun loadLoginVersion(): LoginVersion
    suspend fun loadRecentlyLoginSuccessType(): WAEntryLoginType?
    suspend fun loadServiceSettingLanguage(): String?
    suspend fun loadSupportedLanguages(): Set<String>
    suspend fun saveAuthMethods(methods: AuthMethods)
    suspend fun saveDisplayTheme(displayTheme: DisplayTheme)
    suspend fun saveLoginVersion(version: LoginVersion)
    suspend fun saveRecentlyLoginSuccessType(type: WAEntryLoginType)
    suspend fun saveServiceSettingLanguage(languageCode: String?)
    suspend fun saveSupportedLanguages(languages: Set<String>)
    suspend fun saveToken(accessToken: String, refreshToken: String)
    /**
     * WASaveUserInfoUseCase calls this after saveToken, passing the fetched user's id and
     * serviceConnected, and does not use the returned UserStore.
     */
    suspend fun saveUserInformation(userId: String?, serviceConnected: Boolean?): UserStore
    suspend fun setServiceConnected(connected: Boolean)
    suspend fun getServiceConnected(): Boolean?
}
