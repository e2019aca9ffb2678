/*
 * Drives a paged list of calls for the live screen, along with the call-notification toggle and
 * the error and event state the screen reads. Each emission of the reload trigger starts a fresh
 * Pager. Its pages are combined with a list of ended call ids, so calls on that list show as ended
 * without a refetch. Reloads come from changes to the user's notification setting, from call push
 * events and from explicit calls, and each reload clears the ended-id list. A separately held last
 * call id is watched for live status, and when that call ends its id joins the same list.
 */
package co.evlera.zenvarex.feature.live.calllist

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import base.BaseViewModel
import base.ErrorUiState
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.AppDispatchers
import dispatcher.DispatcherType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import live.GetCallListUseCase
import live.ObserveLiveStatusInfoUseCase
import liveroom.LiveRoomDestination
import message.MarkMessageReadUseCase
import model.Call
import model.MessageTarget
import navigation.AppNavigator
import notice.NoticeDestination
import push.PushManager
import resource.R
import result.Result
import usecase.ExecuteOnce
import user.ObserveUserProfileUseCase
import user.UpdateCallNotificationStatusUseCase
import x1.d5_2

@d5_2
@HiltViewModel
class CallListViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    observerLiveStatusInfoUseCase: ObserveLiveStatusInfoUseCase,
    markReadMessageUseCase: MarkMessageReadUseCase,
    pushManager: PushManager,
    @param:AppDispatchers(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getCallListUseCase: GetCallListUseCase,
    private val updateCallNotificationStatusUseCase: UpdateCallNotificationStatusUseCase
) : BaseViewModel(appNavigator) {

    /**
     * All writes go through update, so concurrent writers replace whole snapshots and never drop
     * each other's fields.
     */
    private val state = MutableStateFlow(CallListUiState(isNotiUpdated = false))
    private val uiState = state.asStateFlow()
    fun getState() = uiState

    /**
     * Ids of calls known to have ended. This list is cleared on every reload, because freshly
     * loaded pages already carry current status.
     */
    private val endLiveIds = MutableStateFlow<List<Long>>(listOf())
    /**
     * Zero means no call is being watched. clearLastCallId resets it to zero, the same value as
     * InitialCallId.
     */
    private val lastCallId = MutableStateFlow(0L)

    // 목록을 다시 불러오도록 알리는 트리거
    private val reloadTrigger = MutableSharedFlow<Unit>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * No Pager exists until reloadTrigger emits. Its replay of one with DROP_OLDEST keeps a
     * trigger fired before collection starts. flatMapLatest cancels the previous pager on each
     * reload. combine re-maps the current pages whenever endLiveIds changes. stateIn with Lazily
     * holds empty PagingData until the first collector arrives.
     */
    val pagingData: StateFlow<PagingData<Call>> =
        combine(
            reloadTrigger.flatMapLatest {
                // The factory is called for each new paging source, and the lambda passes lastItem
                // and nextLoad straight to the use case.
                Pager(
                    config = PagingConfig(pageSize = 10, prefetchDistance = 20, initialLoadSize = 11),
                    pagingSourceFactory = {
                        CallPagingSource { lastItem, nextLoad ->
                            getCallListUseCase.getCallList(
                                lastItem = lastItem,
                                nextLoad = nextLoad,
                            )
                        }
                    },
                ).flow
            },
            endLiveIds,
        ) { pagingData, endLiveList ->
            pagingData.map { call ->
                call.takeIf {
                    // With endLiveList [5, 9], a call with id 9 fails takeIf and is replaced by
                    // updateStatusToEnd(), while id 7 passes unchanged.
                    endLiveList.none { it == call.id }
                } ?: call.updateStatusToEnd()
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())

    init {
        // Marks LIVE-target messages read once, when the view model is created. The result is
        // ignored.
        action(markReadMessageUseCase, dispatcher, MarkMessageReadUseCase.Params.ByTarget(MessageTarget.LIVE)) { }

        // The setting is copied into state on every emission. distinctUntilChanged lets only
        // changed values through, so the first value triggers the initial load and only real
        // toggles reload after that.
        observerUserProfileUseCase.flow(ExecuteOnce)
            .map { user ->
                user.isCallNotiEnabled.also { enabled ->
                    state.update { it.copy(isNotiEnabled = enabled) }
                }
            }
            .distinctUntilChanged()
            .onEach { reloadCallList() }
            .launchIn(viewModelScope)

        // Every call-type push event reloads the list with shouldResetList true.
        pushManager.pushEvents()
            .filter { it.isCallEvent }
            .onEach { reloadCallList() }
            .launchIn(viewModelScope)

        /**
         * lastCallId 의 라이브 상태를 관찰하여
         * 종료된 call 은 리스트에서 종료 상태로 표시한다.
         */
        lastCallId
            .flatMapLatest { callId -> observerLiveStatusInfoUseCase.flow(callId) }
            .onEach { call ->
                if (call.liveStatus.isEnded) {
                    // Adding the id re-runs the combine mapping, marking that call ended in the
                    // pages already loaded.
                    addEndLiveId(call.callId)
                }
            }.launchIn(viewModelScope)
    }

    fun clearErrorState() {
        state.update {
            it.copy(errorInfo = ErrorUiState.none())
        }
    }

    fun onCallClicked(call: Call) {
        if (call.hasMenu) {
            showCallMenu(call)
        } else {
            navigateToLiveRoom(call)
        }
    }

    /**
     * A paging failure surfaces as errorInfo, and the notification-update flag is cleared.
     */
    fun handlePagingError(exception: Throwable) {
        handleError(exception) { ex ->
            state.update { state -> state.copy(isNotiUpdated = false, errorInfo = getErrorUiState(ex)) }
        }
    }

    /**
     * The screen calls this after acting on shouldResetList, so the reset is not applied twice.
     */
    fun clearState() {
        state.update { it.copy(shouldResetList = false) }
    }

    private fun navigateToLiveRoom(call: Call) {
        appNavigator.navigate(LiveRoomDestination.createRoute(call.id))
    }

    fun reloadCallList(shouldReset: Boolean = true) {
        // tryEmit cannot fail with a one-slot DROP_OLDEST buffer. Rapid repeated reloads collapse
        // into the latest one.
        reloadTrigger.tryEmit(Unit)
        endLiveIds.value = listOf()
        state.update { it.copy(shouldResetList = shouldReset) }
    }

    fun onCallResult(callResult: CallResult) {
        /*
           End 처리된 call_id 한해 reload 하지 않고 Local 에서 상태값 변경 처리
           나머지 케이스 Reload
        * */
        if (callResult.isEnded) {
            // An ended call is changed locally. Any other result reloads without asking the screen
            // to reset the list.
            addEndLiveId(callResult.callId)
        } else {
            reloadCallList(false)
        }
    }

    private fun showCallMenu(call: Call) {
        state.update { it.copy(callEvent = CallListEvent.OpenCallMenu(call)) }
    }

    fun showCallDetail(call: Call) {
        state.update { it.copy(callEvent = CallListEvent.OpenCallDetail(call)) }
    }

    fun navigateToPrimaryScreen() {
        appNavigator.navigate(NoticeDestination())
    }

    /**
     * Stores isUpdatingNoti and always reloads with a list reset.
     */
    fun setNotiFlag(enabled: Boolean) {
        state.update {
            it.copy(isUpdatingNoti = enabled)
        }
        reloadCallList()
    }

    fun setLastCallId(callId: Long) {
        this.lastCallId.value = callId
    }

    fun addEndLiveId(callId: Long) {
        launch(dispatcher) {
            // The update runs on the injected dispatcher. A duplicate id produces an equal list,
            // which StateFlow treats as unchanged, so the pages are not re-mapped.
            endLiveIds.update { current ->
                val endLiveList = current.toMutableList()
                endLiveList.contains(callId).let {
                    if (!it) {
                        endLiveList.add(callId)
                    }
                }
                endLiveList
            }
        }
    }

    fun clearLastCallId() {
        this.lastCallId.value = 0L
    }

    fun changeNotiStatus(enabled: Boolean) {
        // Sets isNotiUpdated while the request runs. onComplete clears it whatever the result.
        action(updateCallNotificationStatusUseCase, dispatcher, enabled) {
            onStart {
                state.update { it.copy(isNotiUpdated = true) }
            }
            onResult { result ->
                when (result) {
                    is Result.Success -> {
                        // On success, errorInfo carries the confirmation message for the new
                        // setting rather than an error.
                        val errorInfo = if (enabled) {
                            ErrorUiState(R.string.noti_on_message)
                        } else {
                            ErrorUiState(R.string.noti_off_message)
                        }
                        state.update {
                            it.copy(isNotiUpdated = false, isNotiEnabled = enabled, errorInfo = errorInfo)
                        }
                    }

                    is Result.Failure -> {
                        // A failure leaves isNotiEnabled unchanged and shows the mapped error.
                        handleError(result.exception) { ex ->
                            state.update { state -> state.copy(isNotiUpdated = false, errorInfo = getErrorUiState(ex)) }
                        }
                    }
                }
            }
            onComplete {
                state.update { it.copy(isNotiUpdated = false) }
            }
        }
    }

    /**
     * Resets callEvent once the screen has handled a menu or detail event.
     */
    fun setDefaultError() {
        state.update {
            it.copy(callEvent = CallListEvent.Default)
        }
    }

    companion object {
        const val InitialCount = 0
        const val InitialCallId = 0L
    }
}
