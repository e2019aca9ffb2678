/*
 * The contract has two kinds of members. StateFlow properties and functions expose current values:
 * the settings flag, the profile and the server settings. Suspend functions return a Result for
 * one-shot backend calls.
 */
package app.data.repository

import age.verification.Result
import app.model.AdvertisingPopup
import app.model.ServerSettings
import app.model.ServiceSection
import app.model.User
import app.model.UserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in user's profile and settings and the server settings, as the use cases call them
 * (the Kotlin form of the decompiled AccountRepository.java, whose members it keeps in order).
 */
interface AccountRepository {
    /**
     * Emits Unit only as a signal that something changed. Collectors must fetch the new data
     * themselves.
     */
    fun observeSettingsChanges(): Flow<Unit>
    /**
     * As a StateFlow it always holds a value, so a new collector gets the current one at once.
     */
    fun observeUserSettings(): StateFlow<Boolean>
    fun observeUserProfile(): StateFlow<User>
    /**
     * ObserveServerSettingsUseCase passes this flow straight through to its collectors.
     */
    val serverSettings: StateFlow<ServerSettings>
    fun emitUpdate()
    fun clearUserSettings()
    suspend fun countUnreadMessages(): Result<Int>
    suspend fun registerPushToken(tokenType: String, token: String): Result<Unit>
    suspend fun updateReplyComment(commentId: Long): Result<Unit>
    suspend fun getLoginStatus(): Result<Boolean>
    suspend fun updateDirectMessage(channelId: String, messageTime: Long): Result<Unit>
    suspend fun setUserBooleanSetting(enabled: Boolean): Result<Unit>
    suspend fun updateUserSetting(nickname: String): Result<Unit>
    suspend fun updateOthersMessage(section: ServiceSection): Result<Unit>
    /**
     * Answers the UserSettings the call returns, not the argument passed in.
     */
    suspend fun saveUserSettings(settings: UserSettings): Result<UserSettings>
    suspend fun getServerSettings(): Result<ServerSettings>
    suspend fun getUserSettings(): Result<UserSettings>
    suspend fun getUserProfile(): Result<User>
    /**
     * A Success may carry null, meaning there is no popup to show.
     */
    suspend fun fetchAdvertisingPopup(): Result<AdvertisingPopup?>
}
