/*
 * Keeps an in-memory copy of the user profile, the server settings and a connectivity flag as
 * state flows, and wraps network data source calls for notification, messaging and profile
 * settings. The init block starts two collectors in the injected scope. One turns device network
 * state into the connectivity flag and sends the operator and network type to the logger. The
 * other fetches the subscription each time the membership flag, taken from a non-empty profile,
 * changes. Calls that change the profile update the cached user only after the server reports
 * success, and failures are returned as Result.Error with the same throwable.
 */
package app.settings.data

import app.analytics.EventLogger
import device.DeviceDataSource
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import app.data.repository.AccountRepository
import app.model.AdvertisingPopup as AdPopup
import app.model.NetworkState
import app.model.ServerSettings
import app.model.ServiceSection
import app.model.User
import app.model.UserSettings
import age.verification.Result
import co.evlera.zenvarex.core.network.dto.request.CallNotiStatusRequest
import co.evlera.zenvarex.core.network.dto.request.CountTypeRequest
import co.evlera.zenvarex.core.network.dto.request.MessageReadTimeRequest
import co.evlera.zenvarex.core.network.dto.request.ModifyNickname
import co.evlera.zenvarex.core.network.dto.request.SaveDeviceTokenRequest
import co.evlera.zenvarex.core.network.dto.request.UpdateNotificationSettingsRequest
import co.evlera.zenvarex.core.network.dto.toDomain
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Implementation of [AccountRepository] that exposes user profile data to the application.
 */
@Singleton
class UserSettingsRepositoryImpl @Inject constructor(
    coroutineScope: CoroutineScope,
    zenvarexLogger: EventLogger,
    deviceDataSource: DeviceDataSource,
    private val networkDataSource: ZenvarexNetworkDataSource,
) : AccountRepository {

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends and always succeeds, and a late
     * subscriber still gets the last emitted Unit.
     */
    private val eventFlow = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override fun observeSettingsChanges(): SharedFlow<Unit> = eventFlow.asSharedFlow()

    /**
     * Starts at User.EMPTY; the subscription collector filters that value out, so the initial
     * state never triggers a fetch.
     */
    private val userProfileState = MutableStateFlow(User.EMPTY)
    override fun observeUserProfile(): StateFlow<User> = userProfileState.asStateFlow()

    private val serverSettingsState = MutableStateFlow(ServerSettings.EMPTY)
    override val serverSettings: StateFlow<ServerSettings> =
        serverSettingsState.asStateFlow()

    /**
     * False until the first network state arrives, then true for any state other than NetworkLost.
     */
    private val loadingState = MutableStateFlow(false)
    override fun observeUserSettings(): StateFlow<Boolean> = loadingState.asStateFlow()

    init {
        // distinctUntilChanged keeps a repeated equal state from updating the flag and logger
        // again.
        deviceDataSource
            .networkState()
            .distinctUntilChanged()
            .onEach { state ->
                loadingState.update { state !is NetworkState.NetworkLost }
                // The smart cast gives access to the operator and type, which go to setScreenName
                // and setLocale respectively; other states change only the flag.
                if (state is NetworkState.NetworkAvailable) {
                    zenvarexLogger.setScreenName(state.getNetworkOperator())
                    zenvarexLogger.setLocale(state.getNetworkType())
                }
            }
            .launchIn(coroutineScope)

        // Refreshes the subscription details whenever the derived profile flag changes
        userProfileState
            .onEach(userProfileObserver(zenvarexLogger, deviceDataSource))
            .filter { user -> user != User.EMPTY }
            .map { user -> user.hasMembership() }
            .distinctUntilChanged()
            .onEach {
                // Reached once for the first non-empty profile, and again only when hasMembership
                // flips. Further profile updates with the same membership do not refetch. An Error
                // response is ignored and the collector keeps running.
                when (val response = networkDataSource.getSubscription()) {
                    is Result.Success -> {
                        val subscription = response.value
                        // A null subscription or field becomes an empty string, or "0" for the id,
                        // e.g. a null subscriptionId is logged as "0".
                        zenvarexLogger.setUserAgent(subscription?.purchaseType ?: "")
                        zenvarexLogger.setLanguage(subscription?.status ?: "")
                        zenvarexLogger.setTimezone((subscription?.subscriptionId ?: 0L).toString())
                    }

                    is Result.Error -> Unit
                }
            }
            .launchIn(coroutineScope)
    }

    /**
     * The Boolean from tryEmit is ignored because the buffer settings above never make it fail.
     */
    override fun emitUpdate() {
        eventFlow.tryEmit(Unit)
    }

    /**
     * A missing total is reported as 0, not as an error.
     */
    override suspend fun countUnreadMessages(): Result<Int> =
        when (val response = networkDataSource.getUnreadCount()) {
            is Result.Success -> Result.Success(
                response.value.totalUnreadCount ?: 0
            )

            is Result.Error -> Result.Error(response.throwable)
        }

    override suspend fun registerPushToken(token: String, deviceId: String): Result<Unit> =
        networkDataSource.saveDeviceToken(SaveDeviceTokenRequest(token, deviceId))

    override suspend fun updateReplyComment(notificationId: Long): Result<Unit> =
        networkDataSource.deleteNotification(notificationId)

    /**
     * Uses the same unread-count request as countUnreadMessages, but reads hasNewNotification,
     * with null mapped to false.
     */
    override suspend fun getLoginStatus(): Result<Boolean> =
        when (val response = networkDataSource.getUnreadCount()) {
            is Result.Success -> Result.Success(response.value.hasNewNotification ?: false)
            is Result.Error -> Result.Error(response.throwable)
        }

    override suspend fun updateDirectMessage(
        messageId: String,
        readTimeMillis: Long,
    ): Result<Unit> = networkDataSource.updateMessageReadTime(
        messageId,
        MessageReadTimeRequest(readTimeMillis),
    )

    /**
     * The cached profile changes only after the server accepts the value, so on Error observers
     * keep the previous flag.
     */
    override suspend fun setUserBooleanSetting(status: Boolean): Result<Unit> =
        when (val response = networkDataSource.updateCallStatus(CallNotiStatusRequest(status))) {
            is Result.Success -> {
                userProfileState.update { it.copy(enableCallNotification = status) }
                Result.Success(Unit)
            }

            is Result.Error -> Result.Error(response.throwable)
        }

    /**
     * Same pattern: the nickname in the cache changes only on a successful response.
     */
    override suspend fun updateUserSetting(nickname: String): Result<Unit> =
        when (val response = networkDataSource.modifyNickname(ModifyNickname(nickname))) {
            is Result.Success -> {
                userProfileState.update { it.copy(nickname = nickname) }
                Result.Success(Unit)
            }

            is Result.Error -> Result.Error(response.throwable)
        }

    /**
     * The subscription collector filters out EMPTY, so clearing triggers no fetch. Its
     * distinctUntilChanged still holds the last membership value, so a later profile with that
     * same value will not refetch.
     */
    override fun clearUserSettings() {
        userProfileState.value = User.EMPTY
    }

    /**
     * The server receives the enum constant's name as a string.
     */
    override suspend fun updateOthersMessage(type: ServiceSection): Result<Unit> =
        networkDataSource.updateCountType(CountTypeRequest(type.name))

    override suspend fun saveUserSettings(
        settings: UserSettings
    ): Result<UserSettings> {
        // The arguments are positional, so their order must match the request constructor's
        // parameters.
        val request = UpdateNotificationSettingsRequest(
            settings.newMedia,
            settings.newNotice,
            settings.officialSchedule,
            settings.artistSchedule,
            settings.privateMessage,
            settings.comment,
            settings.reComment,
            settings.newLive
        )
        // The returned settings are built from the server's response, not from the settings passed
        // in.
        return when (val response = networkDataSource.updateNotificationSettings(request)) {
            is Result.Success -> Result.Success(response.value.toDomain())
            is Result.Error -> Result.Error(response.throwable)
        }
    }

    override suspend fun getServerSettings(): Result<ServerSettings> =
        when (val response = networkDataSource.getServerSettings()) {
            is Result.Success -> {
                val serverSetting = response.value.toDomain()
                // Only a successful fetch replaces the cached value; on Error the previous
                // settings stay.
                serverSettingsState.value = serverSetting
                Result.Success(serverSetting)
            }

            is Result.Error -> Result.Error(response.throwable)
        }

    override suspend fun getUserSettings(): Result<UserSettings> =
        when (val response = networkDataSource.getNotificationSettings()) {
            is Result.Success -> Result.Success(response.value.toDomain())
            is Result.Error -> Result.Error(response.throwable)
        }

    override suspend fun getUserProfile(): Result<User> =
        when (val response = networkDataSource.getUserProfile()) {
            is Result.Success -> {
                val user = response.value.toDomain()
                // Setting the cache here can trigger the subscription fetch in init if the
                // membership flag changed.
                userProfileState.value = user
                Result.Success(user)
            }

            is Result.Error -> Result.Error(response.throwable)
        }

    /**
     * A null popup in the response stays null inside Result.Success.
     */
    override suspend fun fetchAdvertisingPopup(): Result<AdPopup?> =
        when (val response = networkDataSource.getAdvertisingPopup()) {
            is Result.Success -> Result.Success(response.value?.toDomain())
            is Result.Error -> Result.Error(response.throwable)
        }
}
