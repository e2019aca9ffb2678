/*
 * Backs a notification list screen with a paged stream of notifications, mapped to UI models with
 * UNKNOWN types dropped, and a UI state flow holding loading, membership, notification-status and
 * dialog fields. A replayed refresh trigger drives the pager, and each emission, from init or from
 * an archived event, rebuilds it around a new paging source. init subscribes to the user profile,
 * the app settings and a user-settings flow whose values are stored as network availability, and
 * these cached values gate handleDeepLink. Chat-channel links fetch the channel first and, on a
 * not-joined error, join it before pushing the link; other failures go to showError with a mapped
 * message.
 */
package app.di5

import app.config.usecase.ClearUserSettingsUseCase
import app.config.usecase.ObserveAppSettingsUseCase
import app.config.usecase.ObserveUserSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.factories.GetNotificationListUseCase
import app.factories.ReadAllNotificationsUseCase
import app.message.usecase.GetChannelSettingsUseCase
import app.message.usecase.GetMessageUseCase
import app.model.PushNotification
import app.model.User
import app.navigation2.SettingsEntryDestination
import app.subscription.route.OpenMoreAction
import navigation.session.BaseNavigator
import app.notification2.NotificationType
import app.notification2.NotificationUiModel
import app.notification2.toUiModel
import app.notificationlist.ListNotificationPagingSource
import app.resources.R
import app.usecase.NoParams
import app.profile.ObserveUserProfileUseCase
import app.viewmodel.BaseViewModel
import app.viewmodel.NotJoinedChannelException
import age.verification.Result
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.filter
import androidx.paging.map
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@Stable
@HiltViewModel
class NotificationListViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    readAllNotificationsUseCase: ReadAllNotificationsUseCase,
    observeAppSettingsUseCase: ObserveAppSettingsUseCase,
    observeNetworkAvailableUseCase: ObserveUserSettingsUseCase,
    @DispatcherQualifier(appDispatchers = DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val getNotificationListUseCase: GetNotificationListUseCase,
    private val refreshAppSettingsUseCase: ClearUserSettingsUseCase,
    private val getChannelDetailsUseCase: GetMessageUseCase,
    private val joinChatChannelUseCase: GetChannelSettingsUseCase,
) : BaseViewModel(zenvarexStateManagement) {
    /**
     * Starts false, so handleDeepLink shows the network error until the observer started in init
     * has delivered true.
     */
    private var networkAvailable: Boolean = false
    /**
     * Starts with isLoading true; every change goes through update with copy, so the separate init
     * collectors each change only their own field without overwriting the others.
     */
    private val mutableUiState: MutableStateFlow<ListNotificationUiState> =
        MutableStateFlow(
            ListNotificationUiState(
                isLoading = true
            )
        )
    val uiState: StateFlow<ListNotificationUiState> = mutableUiState.asStateFlow()
    /**
     * replay = 1 keeps the last trigger, so the lazily started notifications flow, which
     * subscribes after init has already emitted, still gets one; the extra slot with DROP_OLDEST
     * lets tryEmit always succeed and collapses bursts of refreshes into the latest.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Every emission on refreshTrigger replaces the pager with one backed by a fresh paging source.
     */
    val notifications: StateFlow<PagingData<NotificationUiModel>> =
        refreshTrigger
            .flatMapLatest {
                // flatMapLatest cancels the previous pager when a new trigger arrives; the filter
                // runs after mapping, so a page of 20 loaded items may show fewer rows once
                // UNKNOWN types are removed.
                Pager(
                    config = PagingConfig(pageSize = 20),
                    pagingSourceFactory = PageCacheFactory()
                ).flow.map { pagingData ->
                    pagingData
                        .map { notification -> notification.toUiModel() }
                        .filter { notification -> notification.type != NotificationType.UNKNOWN }
                }
            }
            .flowOn(dispatcher)
            .stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

    /**
     * The trigger is emitted first so the replay cache holds a value before anything collects
     * notifications.
     */
    init {
        triggerRefresh()
        execute(
            useCase = observerUserProfileUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnNext { user -> updateUserProfile(user) }
            }
        )
        // builderAction is empty, so nothing here reacts to this use case's emissions.
        executeFlow(
            useCase = readAllNotificationsUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {}
        )
        // Keeps notificationStatus current; onViewResumed reads it to choose between navigation
        // and a dialog.
        observeAppSettingsUseCase.invoke(NoParams).onEach { appSettings ->
            mutableUiState.update { state ->
                state.copy(notificationStatus = appSettings.notificationStatus)
            }
        }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
        // Only archived events rebuild the pager; any other event is ignored.
        observeEvents()
            .onEach { event ->
                if (event.archived)
                    triggerRefresh()
            }
            .launchIn(viewModelScope)
        // Each emitted boolean is stored as network availability for handleDeepLink.
        execute(
            useCase = observeNetworkAvailableUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnNext { isAvailable -> setNetworkAvailable(isAvailable) }
            }
        )
    }

    private fun setNetworkAvailable(value: Boolean) {
        networkAvailable = value
    }

    private fun updateUserProfile(user: User) {
        mutableUiState.update { state -> state.copy(isMembership = user.hasMembership()) }
    }

    /**
     * The last path segment is used as the channel id, e.g. "a/channels/42" gives "42"; the full
     * link is kept for pushTag on success.
     */
    fun openChatChannel(deepLink: String) {
        deepLink.split("/").lastOrNull()?.let {
            executeFlow(
                useCase = getChannelDetailsUseCase,
                dispatcher = dispatcher,
                params = it,
                builderAction = {
                    setOnNext { result -> handleChannelResult(deepLink, result) }
                    setOnError { exception -> handleChannelFailure(exception) }
                }
            )
        }

    }

    /**
     * Success pushes the original link; a NotJoinedChannelException starts a join attempt, and any
     * other error goes to showError with a callback that maps the throwable to a message.
     */
    private fun handleChannelResult(deepLink: String, result: Result<*>) {
        when (result) {
            is Result.Success -> pushTag(deepLink)
            is Result.Error -> {
                if (result.throwable is NotJoinedChannelException) joinChatChannel(deepLink) else
                    showError(result.throwable) {
                        handleChannelError(
                            result,
                            it
                        )
                    }
            }
        }
    }

    /**
     * The cast holds because this is reached only from the Result.Error branch.
     */
    private fun handleChannelError(result: Result<*>, it: Throwable) {
        showError(
            ErrorMessageMapper.toErrorMessage(
                (result as Result.Error).throwable
            )
        )
    }

    /**
     * Handles exceptions raised by the flow itself, as opposed to errors delivered as a
     * Result.Error value.
     */
    private fun handleChannelFailure(exception: Throwable) {
        showError(exception) {
            handleChannelFailureReport(
                exception,
                it
            )
        }
    }

    private fun handleChannelFailureReport(exception: Throwable, it: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(exception))
    }

    /**
     * Reached only after a NotJoinedChannelException; it uses the same last-segment id as
     * openChatChannel, and a successful join pushes the link just as a direct open would.
     */
    private fun joinChatChannel(deepLink: String) {
        deepLink.split("/").lastOrNull()?.let {
            executeFlow(
                useCase = joinChatChannelUseCase,
                dispatcher = dispatcher,
                params = it,
                builderAction = {
                    setOnNext { result -> handleJoinResult(deepLink, result) }
                    setOnError { exception -> handleJoinFailure(exception) }
                }
            )
        }

    }

    /**
     * An error here is only reported and never leads to another join, so a failing channel cannot
     * loop between fetch and join.
     */
    private fun handleJoinResult(deepLink: String, result: Result<*>) {
        when (result) {
            is Result.Success -> pushTag(deepLink)
            is Result.Error -> showError(result.throwable) {
                handleJoinError(
                    result,
                    it
                )
            }
        }
    }

    private fun handleJoinError(result: Result<*>, it: Throwable) {
        showError(
            ErrorMessageMapper.toErrorMessage(
                (result as Result.Error).throwable
            )
        )
    }

    private fun handleJoinFailure(exception: Throwable) {
        showError(exception) {
            reportJoinFailure(
                exception,
                it
            )
        }
    }

    private fun reportJoinFailure(exception: Throwable, it: Throwable) {
        showError(ErrorMessageMapper.toErrorMessage(exception))
    }

    private fun onPodcastEpisodeResult(episodeId: Long, result: Boolean?, success: Boolean) {}

    fun clearDialog() {
        mutableUiState.update {
            it.copy(dialogState = DialogState.None)
        }
    }

    /**
     * The checks run in a fixed order: no network shows an error, no membership opens the
     * subscription dialog, and only then is the link routed by prefix, with unmatched links going
     * straight to pushTag.
     */
    fun handleDeepLink(deepLink: String) {
        if (!networkAvailable) {
            showError(ErrorMessage(messageId = R.string.error_network))
        } else if (!uiState.value.isMembership) {
            mutableUiState.update {
                it.copy(dialogState = DialogState.NeedSubscription)
            }
        } else if (deepLink.startsWith("zenvarex://chat/channels"))
            openChatChannel(deepLink)
        else if (deepLink.startsWith("zenvarex://podcasts/episodes/")) {
            // For ".../episodes/17" the id is 17; a non-numeric, zero or negative last segment
            // makes the chain stop with no message shown.
            deepLink.split("/").lastOrNull()?.toLongOrNull()?.takeIf { it > 0 }?.let { episodeId ->
                observeTimeout(
                    episodeId
                ) { id, result, success -> onPodcastEpisodeResult(id, result, success) }
            }
        } else pushTag(deepLink)
    }

    /**
     * Enabled notifications navigate to the settings entry; otherwise the dialog asking to enable
     * them is shown.
     */
    fun onViewResumed() {
        val notificationStatus = uiState.value.notificationStatus
        if (notificationStatus) tryNavigateTo(SettingsEntryDestination)
        else mutableUiState.update { it.copy(dialogState = DialogState.NeedEnableNotification) }
    }

    fun onRetryClicked() {
        refresh()
    }

    fun onCloseRequested() {
        // The dialog is cleared before navigating, so it is not still set when the screen is shown
        // again.
        clearDialog()
        tryNavigateTo(OpenMoreAction())
    }

    fun refreshAppSettings() {
        executeFlow(
            useCase = refreshAppSettingsUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {}
        )
    }

    /**
     * Cannot fail because of the buffer settings on refreshTrigger; repeated calls keep only the
     * latest trigger.
     */
    private fun triggerRefresh() {
        refreshTrigger.tryEmit(Unit)
    }

    /**
     * Passed to the Pager as its factory; it is inner so it can reach the list use case and
     * showError from the view model.
     */
    private inner class PageCacheFactory :
        () -> PagingSource<String, PushNotification> {
        override fun invoke(): PagingSource<String, PushNotification> {
            return ListNotificationPagingSource(
                getNotificationListUseCase,
                ErrorCallback()
            )
        }

        /**
         * Given to each paging source so that load errors reach showError.
         */
        private inner class ErrorCallback : (Throwable) -> Unit {
            override fun invoke(exception: Throwable) = onError(exception)
            private fun onError(exception: Throwable) {
                showError(exception, ErrorReportCallback(exception))
            }

            /**
             * Maps the captured exception, not the throwable passed to invoke, into the message it
             * shows.
             */
            private inner class ErrorReportCallback(private val exception: Throwable) :
                (Throwable) -> Unit {
                override fun invoke(it: Throwable) = reportError(it)
                private fun reportError(it: Throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(exception))
                }

            }

        }

    }

}
