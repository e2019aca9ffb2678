package live.calldetails.ui

import age.verification.BadRequestException
import age.verification.Result
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.chat.ui.ChatUiModel
import app.config.usecase.ObserveDeviceOrientationUseCase
import app.coroutines.AppDispatchers
import app.coroutines.Dispatcher
import app.errorhandler.ErrorMessageMapper
import app.model.CallDetail
import app.model.CallType
import app.model.LiveStatus
import app.model.PerformAction
import app.model.SenderType
import app.model.SheetState
import app.model.User
import app.notification.NotificationItem
import app.pip.PlayerSource
import app.profile.ObserveUserProfileUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import live.usecase.FetchLiveChatUseCase
import live.usecase.GetLiveChatActionsUseCase
import live.usecase.GetLiveDetailUseCase
import live.usecase.GetStreamPlayInfoUseCase
import live.usecase.LeaveLiveChatUseCase
import live.usecase.LiveChatSource
import live.usecase.ObserveLiveStatusInfoUseCase
import live.usecase.PerformLiveChatActionUseCase
import live.usecase.SetUserKeyUseCase
import live.usecase.UpdateLiveStatusUseCase
import live.usecase.UpdatePlaytimeUseCase
import live.usecase.UpdateViewCountUseCase
import navigation.session.BaseNavigator

@Stable
@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class CallDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observeDeviceOrientationUseCase: ObserveDeviceOrientationUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    setUserKeyUseCase: SetUserKeyUseCase,
    zenvarexStateManagement: BaseNavigator,
    @Dispatcher(appDispatchers = AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val getCallDetailUseCase: GetLiveDetailUseCase,
    private val getStreamPlayInfoUseCase: GetStreamPlayInfoUseCase,
    private val likeStreamUseCase: UpdateViewCountUseCase,
    private val observerLiveStatusInfoUseCase: ObserveLiveStatusInfoUseCase,
    private val leaveCallUseCase: LeaveLiveChatUseCase,
    private val sendLiveMessageUseCase: FetchLiveChatUseCase,
    private val liveChatEventFlowUseCase: LiveChatSource,
    private val getLiveChatActionsUseCase: GetLiveChatActionsUseCase,
    private val performLiveChatActionUseCase: PerformLiveChatActionUseCase,
    private val playVodUseCase: UpdateLiveStatusUseCase,
    private val updateVodPlaytimeUseCase: UpdatePlaytimeUseCase
) : BaseViewModel(zenvarexStateManagement) {

    private var chatHistoryLoaded = false

    /**
     * A missing id becomes 0. The init block then skips loading detail and chat.
     */
    private val callId: Long = savedStateHandle.get<Long>(CALL_ID) ?: DEFAULT_INT.toLong()

    private val updateUiState = MutableStateFlow(CallDetailsUiState())
    val uiState: StateFlow<CallDetailsUiState> = updateUiState.asStateFlow()

    /**
     * Ending the call does not stop an orientation observation already running. The true value is
     * filtered out before flatMapLatest, so only a later false starts a fresh one.
     */
    val callControlState: StateFlow<SheetState> = uiState
        .map { it.isEndCall }
        .distinctUntilChanged()
        .filter { isEndCall -> !isEndCall }
        .flatMapLatest { observeDeviceOrientationUseCase(NoParams) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), SheetState())

    private val _videoEnabled = MutableStateFlow(true)
    val videoEnabled: StateFlow<Boolean> = _videoEnabled.asStateFlow()

    /**
     * True only for a call notification whose id matches this call.
     */
    val hasNotification: StateFlow<Boolean> = notificationFlow()
        .map { notification -> notification is NotificationItem.Call && isCallNotification(notification) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val _isAudioEnabled = MutableStateFlow(true)

    private val _refreshTrigger = MutableStateFlow(0L)

    /**
     * Eagerly started so the member id is already held when the chat combine and sender grouping
     * read it, even without UI subscribers. Each profile emission also recomputes isChatEnabled.
     */
    private var currentUserFlow: StateFlow<User?> =
        observerUserProfileUseCase(NoParams)
            .onEach { user ->
                updateUiState.update { state ->
                    state.copy(isChatEnabled = user.hasMembership && !user.isBlocked)
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Mutex to ensure thread safety
    private val chatMutex = Mutex()
    /**
     * Newest first. Read and replaced only inside chatMutex.withLock.
     */
    private var chatMessages: List<ChatUiModel> = emptyList()

    /**
     * Sending needs both video and audio enabled. Before the first subscription the value is
     * false.
     */
    val canSendChatFlow: StateFlow<Boolean> =
        combine(videoEnabled, _isAudioEnabled) { video, audio -> video && audio }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    init {
        if (callId > 0L) {
            executeRequest(
                getCallDetailUseCase,
                dispatcher,
                callId
            ) {
                onSuccess { result ->
                    when (result) {
                        is Result.Success -> launchAsync(dispatcher) {
                            val callDetail: CallDetail = result.data
                            getStreamPlayInfo(callDetail)
                            // Only non-VOD calls observe live status. muteAudio and unmuteAudio do
                            // nothing while liveStatus is UNKNOWN.
                            if (callDetail.callType == CallType.VOD) {
                                playVod(callId)
                            } else {
                                observeLiveStatusInfo(callId)
                            }
                        }
                        is Result.Error -> handleError(result.exception) { ex ->
                            showError(ErrorMessageMapper.toErrorMessage(ex))
                        }
                    }
                }
                onError { throwable ->
                    handleError(throwable) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }

            // Live chat events are followed once the receiver and the current user are known
            combine(
                updateUiState.map { it.receiverMemberId }.distinctUntilChanged(),
                currentUserFlow.map { it?.memberId }.distinctUntilChanged()
            ) { receiverMemberId, memberId -> receiverMemberId to memberId }
                .filter { (receiverMemberId, memberId) -> receiverMemberId.isNotEmpty() && memberId != null }
                .flatMapLatest { (_, memberId) ->
                    setUserKeyUseCase(memberId.orEmpty())
                    // The user key is set before the chat subscription starts. A new receiver id
                    // or member id cancels the running subscription and opens another.
                    liveChatEventFlowUseCase(callId)
                }
                .onEach { messages -> handleMessageReceived(messages) }
                .flowOn(dispatcher)
                .launchIn(viewModelScope)
        }

        // Likes are collected and sent in one request after a 2 second pause
        _refreshTrigger
            .debounce(2000L)
            .onEach { count ->
                if (count != 0L) {
                    // The debounced value is the tap count. For example, five taps within 2
                    // seconds send one request with 5. The reset emits 0, which the count check
                    // ignores.
                    likeStream(count)
                    // Resetting lets the next run of taps count from zero.
                    _refreshTrigger.update { 0L }
                }
            }
            .launchIn(viewModelScope)
    }

    // Holds chat input text
    val chatInput: MutableState<String> = mutableStateOf("")

    fun setChatInput(newChat: String) {
        chatInput.value = newChat
    }

    private fun getStreamPlayInfo(callDetail: CallDetail) {
        executeRequest(
            getStreamPlayInfoUseCase,
            dispatcher,
            GetStreamPlayInfoUseCase.Params(callDetail.videoId, callDetail.streamKey)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> updateUiState.update { state ->
                        state.copy(
                            playerSource = PlayerSource.Stream(
                                url = result.data.url,
                                title = callDetail.title,
                                thumbnailUrl = callDetail.thumbnailUrl
                            )
                        )
                    }
                    is Result.Error -> handleError(result.exception) { ex ->
                        if (ex is BadRequestException && ex.errorCode == "common_400") {
                            // This specific bad-request code opens a dialog instead of an error
                            // message.
                            updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.BadRequest) }
                        } else {
                            showError(ErrorMessageMapper.toErrorMessage(ex))
                        }
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    fun muteAudio() {
        // Ignored while liveStatus is UNKNOWN.
        updateUiState.value.liveStatus.takeIf { it != LiveStatus.UNKNOWN }?.let {
            _isAudioEnabled.value = false
        }
    }

    fun unmuteAudio() {
        updateUiState.value.liveStatus.takeIf { it != LiveStatus.UNKNOWN }?.let {
            _isAudioEnabled.value = true
        }
    }

    fun markCallEnded() {
        updateUiState.update { state ->
            state.copy(
                isEndCall = true,
                shouldRefresh = true
            )
        }
    }

    /**
     * Both flags change together, so canSendChatFlow follows this value.
     */
    fun setAudioVideoEnabled(enabled: Boolean) {
        _videoEnabled.value = enabled
        _isAudioEnabled.value = enabled
    }

    fun updateVodPlaytime(playtime: Long) {
        executeRequest(
            updateVodPlaytimeUseCase,
            dispatcher,
            UpdatePlaytimeUseCase.Params(callId, playtime)
        ) {
        }
    }

    /**
     * The value passed is the debounced tap count from _refreshTrigger.
     */
    private fun likeStream(playtime: Long) {
        executeRequest(
            likeStreamUseCase,
            dispatcher,
            UpdateViewCountUseCase.Params(callId, playtime)
        ) {
        }
    }

    private fun playVod(callId: Long) {
        executeRequest(
            playVodUseCase,
            dispatcher,
            callId
        ) {
            onSuccess { result ->
                if (result is Result.Error) {
                    handleError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    private fun observeLiveStatusInfo(callId: Long) {
        executeFlow(
            observerLiveStatusInfoUseCase,
            dispatcher,
            callId
        ) {
            onNext { response ->
                launchAsync(dispatcher) {
                    updateUiState.update { state -> state.copy(liveStatus = response.liveStatus) }
                }
            }
        }
    }

    fun leaveCall() {
        executeRequest(
            leaveCallUseCase,
            dispatcher,
            callId
        ) {
            // isEndCall is set whether the leave request succeeds or fails, so the screen can
            // close either way.
            onSuccess { _ ->
                updateUiState.update { state -> state.copy(isEndCall = true) }
            }
            onError { _ ->
                updateUiState.update { state -> state.copy(isEndCall = true) }
            }
        }
    }

    fun finishCall() {
        // Every call type other than VOD is reported as live.
        val isLive = updateUiState.value.callType != CallType.VOD
        finishWithResult(CallResult(callId, isLive))
    }

    fun isCallNotification(noti: NotificationItem.Call): Boolean {
        // The notification carries the id as text, so it is compared with the decimal form of
        // callId.
        return noti.callId == callId.toString()
    }

    fun pullAvailableChat() {
        launchAsync(dispatcher) {
            sendNewChat(emptyList())
        }
    }

    fun sendChatMessage() {
        // The blank check uses the raw input. The trimmed text is what gets sent.
        if (chatInput.value.isBlank()) return // Ignore empty messages
        val chat = chatInput.value.trim()

        executeRequest(
            sendLiveMessageUseCase,
            dispatcher,
            chat
        ) {
            // The input is cleared when the request starts, so the text is gone even if sending
            // fails.
            onStart {
                chatInput.value = ""
            }
            onSuccess { result ->
                when (result) {
                    is Result.Success -> launchAsync(dispatcher) {
                        sendNewChat(listOf(result.data))
                    }
                    is Result.Error -> handleError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    fun updateChat(chat: ChatUiModel) {
        val params = GetLiveChatActionsUseCase.Params(
            sendMemberId = chat.chatText,
            receiverMemberId = updateUiState.value.receiverMemberId,
            vodCreateDateTime = chat.messageTime,
            messageCreateDateTime = chat.createTime
        )
        executeRequest(
            getLiveChatActionsUseCase,
            dispatcher,
            params
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> if (result.data.isNotEmpty()) {
                        launchAsync(dispatcher) {
                            updateUiState.update { state ->
                                state.copy(selectedChat = chat, chatActions = result.data)
                            }
                        }
                    }
                    is Result.Error -> handleError(result.exception) {
                        showError(ErrorMessageMapper.toErrorMessage(result.exception))
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(throwable))
                }
            }
        }
    }

    fun performChatAction(action: PerformAction, chat: ChatUiModel) {
        val receiverMemberId = updateUiState.value.receiverMemberId
        // No action is sent until a receiver is known.
        if (receiverMemberId.isEmpty()) return

        val params = PerformLiveChatActionUseCase.Params(
            performActionId = action.performActionId,
            vodCreateDateTime = chat.createTime,
            messageCreateDateTime = chat.messageTime,
            plainBody = chat.chatText,
            sendNickname = chat.userName,
            receiverMemberId = receiverMemberId,
        )
        executeRequest(
            performLiveChatActionUseCase,
            dispatcher,
            params
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> launchAsync(dispatcher) {
                        // On success the message is removed from the local list.
                        handleHiddenMessage(chat.messageId)
                    }
                    is Result.Error -> handleError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                handleError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    fun incrementRefreshTrigger() {
        _refreshTrigger.value += 1
    }

    fun showChatLoading() {
        updateUiState.update { state -> state.copy(chatState = ChatListState.Loading) }
    }

    fun dismissDialog() {
        updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.None) }
    }

    fun showLeaveCallDialog() {
        updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.LeaveCall) }
    }

    fun showReportDialog() {
        updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.Report) }
    }

    fun showBlockDialog() {
        updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.Block) }
    }

    fun showSettingsDialog() {
        updateUiState.update { state -> state.copy(dialog = CallDetailsDialog.Settings) }
    }

    // Newest messages first, without duplicates, at most 1000
    private suspend fun sendNewChat(newMessages: List<ChatUiModel>) {
        // Example: with [c, b, a] held and [e, d] new, the list becomes [e, d, c, b, a].
        // distinctBy keeps the first copy of an id, so the newer copy wins. take(1000) drops the
        // oldest past 1000.
        withContext(dispatcher) {
            chatMutex.withLock {
                if (newMessages.isNotEmpty()) {
                    val messages = chatMessages.toMutableList()
                    messages.addAll(0, newMessages)
                    chatMessages = messages.distinctBy { it.messageId }.take(1000)
                }
                // This runs even for an empty batch, so pullAvailableChat replaces a Loading state
                // with the current list.
                updateUiState.update { state ->
                    state.copy(chatState = ChatListState.Loaded(chatMessages.toImmutableList()))
                }
            }
        }
    }

    private suspend fun handleHiddenMessage(messageId: String) {
        withContext(dispatcher) {
            chatMutex.withLock {
                val messages = chatMessages.toMutableList()
                // Notices are never removed, even when their id matches.
                messages.removeIf { !it.isNotice && it.messageId == messageId }
                chatMessages = messages
                updateUiState.update { state ->
                    state.copy(chatState = ChatListState.Loaded(chatMessages.toImmutableList()))
                }
            }
        }
    }

    private suspend fun handleMessageReceived(messages: List<ChatUiModel>) {
        val visibleMessages = messages.filter { !it.isHidden }
        // The first batch is the chat history
        if (!chatHistoryLoaded) {
            sendNewChat(visibleMessages.reversed())
            chatHistoryLoaded = true
            return
        }
        val messagesBySender = visibleMessages.groupBy { message ->
            if (message.isArtist) {
                SenderType.ARTIST
            } else if (message.messageTime != currentUserFlow.value?.memberId) {
                SenderType.FAN
            } else {
                // Messages grouped as ME are never added here. The sender's own message reaches
                // the list through sendChatMessage's success path.
                SenderType.ME
            }
        }
        val artistMessages = messagesBySender[SenderType.ARTIST]
        if (!artistMessages.isNullOrEmpty()) {
            // Artist messages are prepended first and fan messages after them. In the newest-first
            // list, a batch's fan messages therefore sit above its artist messages.
            sendNewChat(artistMessages)
        }
        val fanMessages = messagesBySender[SenderType.FAN]
        if (!fanMessages.isNullOrEmpty()) {
            sendNewChat(fanMessages)
        }
    }

    companion object {
        private const val DEFAULT_INT = 0
        private const val CALL_ID = "call_id"
    }
}
