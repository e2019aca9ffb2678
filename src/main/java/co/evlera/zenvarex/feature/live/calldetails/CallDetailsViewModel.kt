/*
 * Loads a call's details by the saved id, then its stream play info, then starts VOD playback or
 * observes live status, with every result merged into the single `_detailState` flow through
 * `copy`. Once the profile yields a user id, a user key is requested and stored in
 * `_chatInputState`, and the live chat events for that key are collected. Artist messages reach
 * the chat list at once, while fan messages are queued and flushed by a once-a-second loop. Like
 * taps build up as ticks and are sent after two quiet seconds. Playback, send-enabled and push
 * flows are derived from this state and from injected sources.
 */
package co.evlera.zenvarex.feature.live.calldetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import base.ErrorUiState
import chat.ChatUiModel
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import dagger.hilt.android.lifecycle.HiltViewModel
import device.ObserveDeviceOrientationUseCase
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import livecall.GetCallDetailUseCase
import livecall.GetLiveChatActionsUseCase
import livecall.GetStreamPlayInfoUseCase
import livecall.LeaveCallUseCase
import livecall.LikeStreamUseCase
import livecall.LiveChatEventFlowUseCase
import livecall.ObserveLiveStatusInfoUseCase
import livecall.PerformLiveChatActionUseCase
import livecall.PlayVodUseCase
import livecall.SendLiveMessageUseCase
import livecall.SetUserKeyUseCase
import model.CallDetail
import model.CurrentUser
import model.LiveChatEvent
import model.Orientation
import model.PlaybackState
import model.SenderType
import model.StreamType
import navigation.AppNavigator
import profile.ObserveUserProfileUseCase
import push.PushEvent
import push.PushManager
import usecase.NoParams
import javax.inject.Inject

/**
 * ViewModel for the Call Details screen.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@HiltViewModel
internal class CallDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    pushManager: PushManager,
    observeDeviceOrientationUseCase: ObserveDeviceOrientationUseCase,
    observeUserProfileUseCase: ObserveUserProfileUseCase,
    setUserKeyUseCase: SetUserKeyUseCase,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getCallDetailUseCase: GetCallDetailUseCase,
    private val getStreamPlayInfoUseCase: GetStreamPlayInfoUseCase,
    private val likeStreamUseCase: LikeStreamUseCase,
    private val observeLiveStatusInfoUseCase: ObserveLiveStatusInfoUseCase,
    private val leaveCallUseCase: LeaveCallUseCase,
    private val sendLiveMessageUseCase: SendLiveMessageUseCase,
    private val liveChatEventFlowUseCase: LiveChatEventFlowUseCase,
    private val getLiveChatActionsUseCase: GetLiveChatActionsUseCase,
    private val performLiveChatActionUseCase: PerformLiveChatActionUseCase,
    private val playVodUseCase: PlayVodUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Falls back to 0 when the argument is absent; init only loads details and sets up chat when
     * the id is above 0, so with 0 the screen stays in its loading state.
     */
    private val callId: Long = savedStateHandle["call_id"] ?: 0L

    /**
     * Starts as loading; only the outcome of the call detail request clears `isLoading`.
     */
    private val _detailState = MutableStateFlow(DetailState(isLoading = true))
    val detailState: StateFlow<DetailState> = _detailState.asStateFlow()
    /**
     * Emits nothing until a call detail is present. Each later state emission restarts the
     * orientation subscription through `flatMapLatest`, so `playInfo` always comes from the newest
     * state; until then subscribers see the default `PlaybackState()`.
     */
    val playbackState: StateFlow<PlaybackState> =
        detailState
            .filter { it.callDetail != null }
            .flatMapLatest { state ->
                observeDeviceOrientationUseCase(NoParams).map { orientation ->
                    PlaybackState(isLandscape = orientation.isLandscape, playInfo = state.playInfo)
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                PlaybackState(),
            )
    private val _featureEnabledFlow = MutableStateFlow(true)
    val featureEnabledFlow: StateFlow<Boolean> = _featureEnabledFlow.asStateFlow()
    /**
     * True only while the latest push status event is `CallEnded`; any other event sets it back to
     * false.
     */
    val pushStatusFlow: StateFlow<Boolean> = pushManager.status()
        .map { event -> event is PushEvent.CallEnded }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = false,
        )

    /**
     * Combined with the feature flag into `sendEnabledFlow`; only changed when the orientation is
     * known, or through `setFeatureEnabled`.
     */
    private val _isVideoControlVisibleFlow = MutableStateFlow(true)
    /**
     * Holds the user key returned by `setUserKeyUseCase`, not typed text; empty until a key is
     * obtained, and chat actions are skipped while it is empty.
     */
    private val _chatInputState = MutableStateFlow("")
    /**
     * Counts like taps since the last send; reset to 0 after each debounced send.
     */
    private val _elapsedTicks = MutableStateFlow(0L)

    // Set once the first batch of messages has been shown.
    private var isChatLocked = false

    /**
     * Collected eagerly, so the profile is observed from construction. Each emission recomputes
     * `isChatAvailable`; for example, permission true with ban true gives false. The value is null
     * until the first profile arrives.
     */
    private var currentUserState: StateFlow<CurrentUser?> =
        observeUserProfileUseCase(NoParams)
            .onEach { user ->
                _detailState.update {
                    it.copy(isChatAvailable = user.hasChatPermission && !user.isChatBanned)
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Fan messages waiting to be flushed; read and written only under `messageMutex`.
     */
    private val pendingMessages = mutableListOf<ChatUiModel>()
    private val chatMutex = Mutex()
    private val messageMutex = Mutex()
    /**
     * The published chat list, newest first; replaced only inside `chatMutex` in `sendNewChat`.
     */
    private var chatMessages: List<ChatUiModel> = emptyList()

    /**
     * True only when both the feature flag and control visibility are true; starts false until
     * subscribed.
     */
    val sendEnabledFlow: StateFlow<Boolean> =
        featureEnabledFlow
            .combine(_isVideoControlVisibleFlow) { featureEnabled, videoControlVisible ->
                featureEnabled && videoControlVisible
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    init {
        if (callId > 0L) {
            // On success it stores the detail and chains the play info request; on failure
            // `handleError` supplies the error to store, and loading ends either way.
            execute(getCallDetailUseCase, dispatcher, callId) {
                onSuccess { callDetail ->
                    _detailState.update { it.copy(isLoading = false, callDetail = callDetail) }
                    loadStreamPlayInfo(callDetail)
                }
                onFailure { throwable ->
                    handleError(throwable) { error ->
                        _detailState.update { it.copy(isLoading = false, error = error) }
                    }
                }
            }
            // Passes only while no key is held and a user id is known. Writing the key makes the
            // combine emit again, and the filter then drops it, so the key is requested once. If
            // the user id changes during a request, `flatMapLatest` cancels the request.
            combine(
                _chatInputState,
                currentUserState.map { it?.id }.distinctUntilChanged(),
            ) { userKey, userId -> userKey to userId }
                .filter { (userKey, userId) -> userKey.isEmpty() && userId != null }
                .flatMapLatest { (_, userId) ->
                    setUserKeyUseCase(SetUserKeyUseCase.Params(callId, userId.orEmpty()))
                }
                .onEach { userKey ->
                    _chatInputState.value = userKey
                    // Starts a separate collector for each key received, since `onEach` must not
                    // block on an endless event stream.
                    launchOn(dispatcher) {
                        liveChatEventFlowUseCase(userKey).collect { event ->
                            when (event) {
                                is LiveChatEvent.Messages -> handleMessageReceived(event.messages)
                                is LiveChatEvent.MessageTime -> handleMessageTime(event.time)
                            }
                        }
                    }
                }
                .flowOn(dispatcher)
                .launchIn(viewModelScope)
        }

        // Emits only after two seconds without a new tick. For example, five taps in quick
        // succession lead to one `startLikeStream(5)`; the reset to 0 then emits 0, which the
        // check below ignores.
        _elapsedTicks
            .debounce(2000L)
            .onEach { ticks ->
                if (ticks != 0L) {
                    startLikeStream(ticks)
                    _elapsedTicks.update { 0L }
                }
            }
            .launchIn(viewModelScope)

        // Flushes up to three queued fan messages every second while a user key is present.
        _chatInputState
            .filter { it.isNotEmpty() }
            .mapLatest {
                // `mapLatest` keeps one endless loop per non-empty key, and a new key cancels the
                // old loop. With five queued messages, the first three are sent and all five are
                // removed.
                while (true) {
                    // Holds `messageMutex` while `sendNewChat` takes `chatMutex`, so the lock
                    // order is always message first, then chat.
                    messageMutex.withLock {
                        if (pendingMessages.isNotEmpty()) {
                            sendNewChat(pendingMessages.take(3))
                            pendingMessages.clear()
                        }
                    }
                    delay(1000L)
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    /**
     * Clears a one-shot event so the UI does not handle it twice.
     */
    fun resetDetailState() {
        _detailState.update { it.copy(event = DetailEvent.None) }
    }

    fun showErrorState() {
        _detailState.update { it.copy(error = ErrorUiState.unknown()) }
    }

    fun getLiveChatActions(chatUiModel: ChatUiModel) {
        // Passes the current user key, which is empty if no key has been obtained yet.
        val params = GetLiveChatActionsUseCase.Params(
            chatUiModel.name,
            _chatInputState.value,
            chatUiModel.senderId,
            chatUiModel.messageKey,
        )
        execute(getLiveChatActionsUseCase, dispatcher, params) {
            onSuccess { actions ->
                _detailState.update {
                    it.copy(event = DetailEvent.ShowChatActions(chatUiModel, actions))
                }
            }
            onFailure { throwable ->
                _detailState.update { it.copy(error = mapError(throwable)) }
            }
        }
    }

    private fun loadStreamPlayInfo(callDetail: CallDetail) {
        execute(
            getStreamPlayInfoUseCase,
            dispatcher,
            GetStreamPlayInfoUseCase.Params(callDetail.liveId, callDetail.videoId),
        ) {
            onSuccess { playInfo ->
                _detailState.update { it.copy(playInfo = playInfo) }
                // VOD starts playback directly; every other stream type polls live status instead.
                if (callDetail.streamType == StreamType.VOD) {
                    startPlayVod(callId)
                } else {
                    observeLiveStatus(callId)
                }
            }
            onFailure { throwable ->
                _detailState.update { it.copy(error = mapError(throwable)) }
            }
        }
    }

    fun closeCallDetails() {
        // Any stream type other than VOD is reported as live to the previous screen.
        val isLive = _detailState.value.streamType != StreamType.VOD
        appNavigator.navigateBack(CallResult(callId, isLive))
    }

    private suspend fun handleMessageTime(messageTime: Long) {
        withContext(dispatcher) {
            _detailState.update { it.copy(lastMessageTime = messageTime) }
        }
    }

    /**
     * The first batch is shown oldest-to-newest reversed and includes every visible sender. After
     * that, messages are grouped: artist messages go straight to the list, fan messages are
     * queued, and messages grouped as ME are not added here.
     */
    private suspend fun handleMessageReceived(listMessage: List<ChatUiModel>) {
        val listVisibleMessage = listMessage.filter { !it.isHidden }
        if (!isChatLocked) {
            sendNewChat(listVisibleMessage.reversed())
            isChatLocked = true
            return
        }

        val grouped = listVisibleMessage.groupBy { message ->
            when {
                message.isArtist -> SenderType.ARTIST
                // While the profile is still null, every non-artist message counts as a fan
                // message.
                message.senderId != currentUserState.value?.id -> SenderType.FAN
                else -> SenderType.ME
            }
        }

        grouped[SenderType.ARTIST]?.takeIf { it.isNotEmpty() }?.let {
            sendNewChat(it)
        }

        messageMutex.withLock {
            pendingMessages.addAll(grouped[SenderType.FAN] ?: emptyList())
        }
    }

    fun canShowChat(): Boolean =
        _detailState.value.chatInfo != null && !_detailState.value.isChatHidden

    /**
     * Navigates back whether or not leaving succeeds, so the screen never stays open on failure.
     */
    fun leaveCall() {
        execute(leaveCallUseCase, dispatcher, callId) {
            onSuccess { closeCallDetails() }
            onFailure { closeCallDetails() }
        }
    }

    fun setLoadingState() {
        _detailState.update {
            it.copy(
                isPlayerLoading = true,
                isVideoLoading = true
            )
        }
    }

    fun hideVideoControl() {
        // Visibility only toggles once the orientation is known; with `UNKNOWN` the call does
        // nothing.
        if (_detailState.value.orientation.takeUnless { it == Orientation.UNKNOWN } != null) {
            _isVideoControlVisibleFlow.value = false
        }
    }

    fun showVideoControl() {
        if (_detailState.value.orientation.takeUnless { it == Orientation.UNKNOWN } != null) {
            _isVideoControlVisibleFlow.value = true
        }
    }

    private fun observeLiveStatus(callId: Long) {
        executeFlow(observeLiveStatusInfoUseCase, dispatcher, callId) {
            onResult { liveStatus ->
                _detailState.update { it.copy(liveStatus = liveStatus) }
            }
        }
    }

    /**
     * Each tap adds one; the debounced collector in init sends the running total.
     */
    fun incrementElapsedTicks() {
        _elapsedTicks.value = _elapsedTicks.value + 1L
    }

    fun resetChatList() {
        _detailState.update { it.copy(chatList = ChatListState.Empty) }
    }

    fun sendChatMessage(action: ChatAction, chatUiModel: ChatUiModel) {
        // No-op until a user key exists. A failure is ignored, so no error state is set.
        if (_chatInputState.value.isEmpty()) return

        execute(
            performLiveChatActionUseCase, dispatcher, PerformLiveChatActionUseCase.Params(
                action.type,
                _chatInputState.value,
                chatUiModel.messageKey,
                chatUiModel.senderId,
                chatUiModel.name,
            )
        ) {
            onSuccess {
                _detailState.update {
                    it.copy(event = DetailEvent.ChatActionPerformed(action, chatUiModel))
                }
            }
        }
    }

    private fun startPlayVod(callId: Long) {
        execute(playVodUseCase, dispatcher, callId) {
            onSuccess { _detailState.update { it.copy(isVideoLoading = false) } }
            onFailure { throwable ->
                _detailState.update { it.copy(error = mapError(throwable)) }
            }
        }
    }

    fun pullAvailableChat() {
        // An empty list skips the merge in `sendNewChat` but still republishes the current list as
        // `Loaded`.
        launchOn(dispatcher) { sendNewChat(emptyList()) }
    }

    fun sendComment(commentText: String) {
        // Blank text is rejected; the trimmed text is sent, and success republishes the chat list.
        if (commentText.isBlank()) return
        execute(sendLiveMessageUseCase, dispatcher, commentText.trim()) {
            onSuccess { pullAvailableChat() }
            onFailure { throwable ->
                _detailState.update { it.copy(error = mapError(throwable)) }
            }
        }
    }

    private fun startLikeStream(likeCount: Long) {
        // The result is ignored; ticks are already reset by the caller whether or not this
        // succeeds.
        execute(likeStreamUseCase, dispatcher, LikeStreamUseCase.Params(callId, likeCount)) { }
    }

    private suspend fun sendNewChat(listToSend: List<ChatUiModel>) {
        withContext(dispatcher) {
            chatMutex.withLock {
                if (listToSend.isNotEmpty()) {
                    val updated = chatMessages.toMutableList()
                    // New items are prepended, and `distinctBy` keeps the first occurrence, so a
                    // repeated id keeps the newer copy. For example, with `[a, b]` and an incoming
                    // `[b', c]` where b' shares b's id, the result is `[b', c, a]`; it is then
                    // capped to the 1000 newest.
                    updated.addAll(0, listToSend)
                    chatMessages = updated.distinctBy { it.id }.take(1000)
                }
                // Publishes even when nothing was added, which is what `pullAvailableChat` relies
                // on.
                _detailState.update {
                    it.copy(chatList = ChatListState.Loaded(chatMessages.toImmutableList()))
                }
            }
        }
    }

    fun setFeatureEnabled(value: Int) {
        // 0 leaves both flags unchanged; 1 enables the feature and shows controls; any other
        // value, such as 2, disables both.
        if (value == 0) return
        _featureEnabledFlow.value = value == 1
        _isVideoControlVisibleFlow.value = value == 1
    }
}
