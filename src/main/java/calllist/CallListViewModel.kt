/*
 * Backs the call list screen with two paged call lists, one per tab, plus dialog,
 * notification-setting and scroll state held in a single LiveListUiState flow. Each list builds a
 * new Pager whenever its own trigger flow emits. updateRefreshState picks the trigger from
 * isAllCall, so tab switches, membership changes, call pushes and call results reload only the
 * visible tab. A separate status observer follows one call ID at a time and records ended IDs in
 * pendingCallIds, which both lists overlay onto their pages as ENDED until the next reload clears
 * them.
 */
package calllist

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.compose.runtime.Stable
import app.calls.navigation.CallDetailsRoute
import app.profile.GetUserProfileUseCase
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.model.Call as LiveCall
import app.model.LiveStatus
import app.model.ServiceSection
import app.model.User
import app.notification.NotificationItem
import app.subscription.route.OpenMoreAction
import app.zenvarex.live.LivePagingSource
import app.profile.ObserveUserProfileUseCase
import app.profile.SetUserBooleanSettingUseCase
import app.resources.R
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.flow.combine
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import age.verification.Result
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import live.usecase.GetChatHistoryUseCase
import live.usecase.ObserveLiveStatusInfoUseCase
import navigation.session.BaseNavigator

@Stable
@HiltViewModel
class CallListViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    observerLiveStatusInfoUseCase: ObserveLiveStatusInfoUseCase,
    markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getCallListUseCase: GetChatHistoryUseCase,
    private val updateCallNotificationStatusUseCase: SetUserBooleanSettingUseCase,
    private val getUserNotificationSettingsUseCase: GetUserProfileUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    companion object {
        /**
         * Both triggers get replay = DEFAULT_INT + 1 = 1 and one extra buffer slot; DEFAULT_LONG
         * is the value endLiveId starts with and that cancelLiveStatusPooling writes back.
         */
        const val DEFAULT_INT = 0
        const val DEFAULT_LONG = 0L
    }

    private val mutableUiState = MutableStateFlow(LiveListUiState(isLoading = false))

    val uiState: StateFlow<LiveListUiState> = mutableUiState.asStateFlow()

    // Danh sách call IDs đã hoàn thành gọi tạm thời
    private val pendingCallIds = MutableStateFlow<List<Long>>(emptyList())

    private val endLiveId = MutableStateFlow(DEFAULT_LONG)

    /**
     * With replay 1, one extra slot and DROP_OLDEST, tryEmit never fails or suspends. An emission
     * made before the list is collected waits in the replay slot, so the Pager is built once
     * collection begins, and quick repeated emissions collapse into the latest.
     */
    val refreshExecutor = MutableSharedFlow<Unit>(
        replay = DEFAULT_INT + 1,
        extraBufferCapacity = DEFAULT_INT + 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Same buffer rules as refreshExecutor, but this trigger drives the notified tab's list.
     */
    val reloadExecutor = MutableSharedFlow<Unit>(
        replay = DEFAULT_INT + 1,
        extraBufferCapacity = DEFAULT_INT + 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Each Unit from refreshExecutor builds a new Pager, and flatMapLatest cancels the previous
     * page stream, so a reload starts again from the first page. SharingStarted.Lazily starts the
     * chain on the first collector and keeps it for the ViewModel's life, showing empty PagingData
     * until then.
     */
    val allCallsItems: StateFlow<PagingData<LiveCall>> = refreshExecutor.flatMapLatest {
        Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = true
            ),
            pagingSourceFactory = {
                LivePagingSource(
                    getCallListUseCase = getCallListUseCase,
                    placeholdersEnabled = true,
                    handleError = { error ->
                        showError(error) {
                            // A failed page load must also clear isLoading, or the loading
                            // indicator stays on.
                            showError(ErrorMessageMapper.toErrorMessage(error))
                            mutableUiState.update {
                                it.copy(isLoading = false)
                            }
                        }
                    }
                )
            }
        ).flow
    }.flowOn(dispatcher)
        // Cached, so the list collects its pages again when the screen comes back.
        .cachedIn(viewModelScope)
        .withEndedCalls()
        .cachedIn(viewModelScope)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = PagingData.empty()
        )

    /**
     * Mirrors allCallsItems but is driven by reloadExecutor. The source gets placeholdersEnabled =
     * false, while PagingConfig still enables placeholders.
     */
    val notificationCallsItems: StateFlow<PagingData<LiveCall>> = reloadExecutor.flatMapLatest {
        Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = true
            ),
            pagingSourceFactory = {
                LivePagingSource(
                    getCallListUseCase = getCallListUseCase,
                    // The notified tab asks for the calls not yet watched.
                    placeholdersEnabled = false,
                    handleError = { error ->
                        showError(error) {
                            showError(ErrorMessageMapper.toErrorMessage(error))
                            mutableUiState.update {
                                it.copy(isLoading = false)
                            }
                        }
                    }
                )
            }
        ).flow
    }.flowOn(dispatcher)
        // Cached, so the list collects its pages again when the screen comes back.
        .cachedIn(viewModelScope)
        .withEndedCalls()
        .cachedIn(viewModelScope)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = PagingData.empty()
        )


    /** Calls whose live ended since the list loaded show as ended without a reload. */
    private fun Flow<PagingData<LiveCall>>.withEndedCalls(): Flow<PagingData<LiveCall>> =
        combine(this, pendingCallIds) { pagingData, endedIds ->
            pagingData.map { call -> if (call.liveId in endedIds) call.copy(liveStatus = LiveStatus.ENDED) else call }
        }

    /**
     * setNotiStatus and the read-mark request run once; the four flows launched after them live in
     * viewModelScope for the ViewModel's whole life.
     */
    init {

        setNotiStatus()

        // Marks the LIVE section's messages as read once on creation. The empty block gives its
        // results and errors no handling here.
        executeFlow(
            useCase = markReadMessageUseCase,
            dispatcher = dispatcher,
            params = UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(
                readMessageType = ServiceSection.LIVE
            )
        ) {

        }

        val observeProfileFlow: Flow<User> = observerUserProfileUseCase.buildObservable(NoParams)
        // Only a change in hasMembership reloads, since distinctUntilChanged drops profile updates
        // that keep it the same. Its first value always passes, adding a load at start that the
        // replay slot merges with the isAllCall one.
        observeProfileFlow
            .map { user -> user.hasMembership() }
            .distinctUntilChanged()
            .onEach {
                updateRefreshState(
                    isAllCall = uiState.value.isAllCall,
                    isLoading = true
                )
            }.launchIn(viewModelScope)

        // Only call pushes reload the active list, and they scroll it to the top.
        val notificationDtoFlow = observeEvents()
        notificationDtoFlow
            .filter { event -> event is NotificationItem.Call }
            .onEach { event ->
                updateRefreshState(
                    isAllCall = uiState.value.isAllCall,
                    isLoading = true
                )
            }.launchIn(viewModelScope)

        // A new endLiveId cancels the status observation of the previous ID, so only one call's
        // status is followed at a time.
        endLiveId.flatMapLatest {
            observerLiveStatusInfoUseCase.buildObservable(it)
        }.onEach { liveStatusInfo ->
            if (liveStatusInfo.liveStatus.isEnded()) {
                // Statuses that are not ended are ignored, so a call keeps its listed status until
                // an ended status arrives for it.
                addEndLiveId(liveStatusInfo.liveId)
            }
        }.launchIn(viewModelScope)

        // The initial isAllCall value passes distinctUntilChanged too, so this also loads
        // at start. Duplicate early triggers are merged by the replay buffer of size one.
        uiState
            .map { uiState ->
                uiState.isAllCall
            }
            .distinctUntilChanged()
            .onEach {
                updateRefreshState(
                    isAllCall = it,
                    isLoading = true
                )
            }.launchIn(viewModelScope)
    }


    private fun addEndLiveId(id: Long) {
        safeLaunch(dispatcher) {
            // update retries on concurrent writes, so parallel adds are not lost. Example: [5]
            // plus 7 gives [5, 7], and adding 5 again returns the same list, which the StateFlow
            // does not re-emit.
            pendingCallIds.update { currentList ->
                if (currentList.contains(id)) currentList else currentList + id
            }
        }
    }

    /**
     * Switching endLiveId back to DEFAULT_LONG makes flatMapLatest drop the observation of the
     * current call.
     */
    fun cancelLiveStatusPooling() {
        endLiveId.value = DEFAULT_LONG
    }

    /**
     * notiStatus changes only on success. Every path, including a thrown error, resets
     * isLoading.
     */
    fun changeNotiStatus(isEnable: Boolean) {
        // setOnStart raises isLoading. Then either setOnNext handles a Success or Error result, or
        // setOnError handles a thrown exception.
        executeFlow(
            useCase = updateCallNotificationStatusUseCase,
            dispatcher = dispatcher,
            params = isEnable
        ) {
            setOnStart {
                mutableUiState.update {
                    it.copy(isLoading = true)
                }
            }
            setOnNext { result ->
                when (result) {
                    is Result.Success -> {
                        // The confirmation goes out through the same showError channel as errors.
                        // The text follows the requested state: true shows
                        // call_notification_enabled, false shows call_notification_disabled.
                        val successMessageId = if (isEnable) R.string.call_notification_enabled else R.string.call_notification_disabled
                        showError(
                            ErrorMessage(
                                messageId = successMessageId
                            )
                        )

                        mutableUiState.update {
                            it.copy(
                                isLoading = false,
                                notiStatus = isEnable
                            )
                        }
                    }

                    is Result.Error -> {
                        // An Error result goes to the base showError with a handler that maps and
                        // shows the message and clears isLoading; notiStatus keeps its previous
                        // value.
                        showError(result.throwable) { error ->
                            showError(ErrorMessageMapper.toErrorMessage(error))

                            mutableUiState.update {
                                it.copy(isLoading = false)
                            }
                        }
                    }
                }
            }
            setOnError { error ->
                showError(error) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))

                    mutableUiState.update {
                        it.copy(isLoading = false)
                    }
                }
            }
        }
    }

    fun dismissDialog() {
        mutableUiState.update {
            it.copy(
                dialogState = CallDialogState.None,
            )
        }
    }

    /**
     * Loads the stored call-notification flag into notiStatus at start. Only a Success result
     * writes it; any other result leaves the state as it was.
     */
    private fun setNotiStatus() {
        executeFlow(
            useCase = getUserNotificationSettingsUseCase,
            dispatcher = dispatcher,
            params = NoParams
        ) {
            setOnNext { result ->
                if (result is Result.Success) {
                    mutableUiState.update {
                        it.copy(
                            notiStatus = result.value.enableCallNotification
                        )
                    }
                }
            }
        }
    }

    /**
     * A locked call opens the lock dialog instead of navigating, so CallDetailsRoute is only built
     * for unlocked calls.
     */
    fun handleCallItemClick(call: LiveCall) {
        if (call.isLock) {
            setCallError(call)
        } else {
            navigateToCall(call)
        }
    }

    /**
     * Only isScrollToTop is reset. isLoading is left as it is.
     */
    fun onShownTop() {
        mutableUiState.update {
            it.copy(isScrollToTop = false)
        }
    }

    fun navigateToCall(call: LiveCall) {
        // The details route is keyed by liveId, the same ID the ended-call overlay matches on.
        tryNavigateTo(route = CallDetailsRoute.buildRoute(callId = call.liveId))
    }


    /**
     * Emits on exactly one trigger, so only the current tab's list rebuilds, while the other keeps
     * its cached pages.
     */
    private fun updateRefreshState(isAllCall: Boolean, isLoading: Boolean) {
        if (isAllCall) {
            refreshExecutor.tryEmit(Unit)
        } else {
            reloadExecutor.tryEmit(Unit)
        }

        // The ended overlay is dropped on every reload, so afterwards only IDs recorded after this
        // reload are forced to ENDED.
        pendingCallIds.value = emptyList()

        mutableUiState.update {
            // isScrollToTop takes the isLoading argument. For example, handleCallResult passes
            // false, so its reload keeps the scroll position, while pushes, membership changes and
            // tab switches pass true until onShownTop resets it.
            it.copy(isScrollToTop = isLoading)
        }
    }

    /**
     * A live call is only watched by the status polling (it shows as ended when it ends), with no
     * reload. Otherwise the active list reloads without scrolling to the top.
     */
    fun handleCallResult(callResult: CallResult) {
        // The tab is read before branching, so a non-live result reloads whichever list is showing
        // at that moment.
        val isAllCall = uiState.value.isAllCall
        if (callResult.isLive) {
            triggerLiveStatusPooling(callResult.id)
        } else {
            updateRefreshState(
                isAllCall = isAllCall,
                isLoading = false
            )
        }
    }

    /**
     * The lock dialog carries the clicked call, so the dialog can act on that exact item.
     */
    fun setCallError(call: LiveCall) {
        mutableUiState.update { currentState ->
            currentState.copy(
                dialogState = CallDialogState.LockDialog(call) // Lưu call vào state
            )
        }
    }

    /**
     * Replaces any open dialog; dismissDialog resets it to None.
     */
    fun showProfileDialog(call: LiveCall) {
        mutableUiState.update {
            it.copy(
                dialogState = CallDialogState.ProfileDialog(call)
            )
        }
    }

    fun subscribe() {
        // Opens the OpenMoreAction route through the base navigator, like navigateToCall does with
        // call details.
        tryNavigateTo(route = OpenMoreAction())
    }

    /**
     * Writes isAllCall (the all tab when true). A changed value triggers the observer in
     * init, which reloads the matching list.
     */
    fun switchAll(refreshing: Boolean) {
        mutableUiState.update { uiState ->
            uiState.copy(
                isAllCall = refreshing
            )
        }
    }

    /**
     * Writing the ID already being followed does not restart the observation, because
     * MutableStateFlow does not emit a value equal to its current one.
     */
    fun triggerLiveStatusPooling(value: Long) {
        endLiveId.value = value
    }
}
