/*
 * Backs the call details screen: it loads one call by the id held in the saved state, fetches its
 * playback source, and then either starts a VOD or follows the live status. That live status
 * supplies the channel id that opens the live chat subscription. All screen state lives in one
 * CallDetailsUiState flow that every method changes through update, while full screen and
 * controller visibility are separate derived flows. Incoming chat passes through
 * handleMessageReceived: the first batch shows at once, artist messages go straight in, and fan
 * messages wait in a queue that a once-a-second loop drains. These paths, and the user's own sent
 * messages and hidden messages, all end in sendNewChat or handleHiddenMessage, which rewrite the
 * capped chat list under chatMutex; like taps are counted in a trigger flow and sent after a quiet
 * pause.
 */
package live.calldetails.ui

import age.verification.BadRequestException
import age.verification.Result
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.chat.ui.ChatUiModel
import app.chat.ui.toChatUiModel
import app.config.usecase.ObserveDeviceOrientationUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.model.Call as CallDetail
import app.model.CallType
import app.model.ChatEvent
import app.model.DeviceOrientation
import app.model.PerformAction
import app.model.PublishStatus
import app.model.SenderType
import app.model.User
import app.notification.NotificationItem
import app.pip.PlayerSource
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import co.evlera.zenvarex.feature.live.uimodel.CallResult
import coroutine.DispatcherQualifier as Dispatcher
import coroutine.DispatcherType as AppDispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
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
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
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
import live.usecase.UpdateLiveStatusUseCase
import live.usecase.UpdatePlaytimeUseCase
import live.usecase.UpdateViewCountUseCase
import model.VideoOrientation
import navigation.session.BaseNavigator

/** Whether the device's rotation is locked, and which way up it is held. */
data class OrientationLock(val isLocked: Boolean = false, val position: DeviceOrientation = DeviceOrientation.NATURE_POSITION)

/**
 * Expects the call id as a Long in the saved state. Without it the id falls back to 0, and the
 * init block then starts neither the call load, the chat subscription nor the flush loop; only the
 * like debounce runs. Every request's Error result or thrown failure goes through the base class's
 * showError, mapped by ErrorMessageMapper, except the 400 case in getStreamPlayInfo.
 */
@Stable
@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class CallDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    observeDeviceOrientationUseCase: ObserveDeviceOrientationUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    zenvarexStateManagement: BaseNavigator,
    @Dispatcher(AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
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

    /**
     * Set once the first chat batch has been taken as history, and never reset, so only the first
     * batch after creation is treated as history. Only handleMessageReceived reads or writes it,
     * inside the chat flow's collector.
     */
    private var chatHistoryLoaded = false

    /**
     * A missing key gives 0, which the init block treats as no call; for example, 42 loads call 42
     * and 0 loads nothing.
     */
    private val callId: Long = savedStateHandle.get<Long>(CALL_ID) ?: DEFAULT_INT.toLong()

    /**
     * The single holder of screen state; streamId starts as the id's text, for example "42",
     * before any detail arrives. Writers on the dispatcher use update, so concurrent changes to
     * different fields are not lost.
     */
    private val updateUiState = MutableStateFlow(CallDetailsUiState(streamId = callId.toString()))
    val uiState: StateFlow<CallDetailsUiState> = updateUiState.asStateFlow()

    /** The device's rotation lock and position; a landscape video follows the position while locked. */
    val orientationLock: StateFlow<OrientationLock> = observeDeviceOrientationUseCase(NoParams)
        .map { OrientationLock(isLocked = !it.autoRotateOn, position = it.currentOrientation) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), OrientationLock())

    /**
     * Fed by setPortrait from the UI; it starts true, so isFullScreen stays false until the UI
     * reports landscape or a full-screen request.
     */
    private val isPortrait = MutableStateFlow(true)
    /**
     * Set by enterFullScreen and cleared by exitFullScreen; in landscape it has no effect on
     * isFullScreen.
     */
    private val isFullScreenRequested = MutableStateFlow(false)

    /** Landscape is always full screen; in portrait the user asks for it. */
    val isFullScreen: StateFlow<Boolean> = combine(isPortrait, isFullScreenRequested) { portrait, requested -> !portrait || requested }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The controls hide in full screen (back leaves it). */
    val isControllerVisible: StateFlow<Boolean> = isFullScreen.map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** A call that ended needs no background playback. */
    val shouldStopPlayerService: StateFlow<Boolean> = uiState.map { it.isEnded }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Counts like taps since the last send. The debounce in init reads it, and resetting it to 0
     * after a send keeps the same taps from being sent twice. For example, five taps within two
     * seconds followed by a pause send 5 once.
     */
    private val _refreshTrigger = MutableStateFlow(0L)

    /**
     * Eagerly started so the user id is already held when the chat combine and sender grouping
     * read it, even without UI subscribers. Each profile emission also recomputes isChatEnabled:
     * the live chat is for members who are not blocked.
     */
    private var currentUserFlow: StateFlow<User?> =
        observerUserProfileUseCase(NoParams)
            .onEach { user ->
                updateUiState.update { state ->
                    state.copy(isChatEnabled = user.hasMembership() && !user.blacklisted)
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Mutex to ensure thread safety
    private val chatMutex = Mutex()
    /**
     * Guards pendingMessages between the chat collector, which fills it, and the flush loop, which
     * drains it. The loop calls sendNewChat while holding this lock, so the nesting order is
     * messageMutex first, then chatMutex.
     */
    private val messageMutex = Mutex()
    /**
     * The displayed chat, newest first, with at most 1000 entries. It is replaced rather than
     * changed in place, and only while chatMutex is held.
     */
    private var chatMessages: List<ChatUiModel> = emptyList()

    /** Fans' messages wait here; at most three of them join the list each second. */
    private val pendingMessages = mutableListOf<ChatUiModel>()

    init {
        // Only a positive id starts the call load, the chat pipeline and the flush loop; the like
        // debounce below starts for any id.
        if (callId > 0L) {
            loadCall()

            // The live chat is followed once its channel and the current user are known, and only
            // while the user may chat.
            combine(
                updateUiState.map { it.channelId.takeIf { _ -> it.isChatEnabled }.orEmpty() }.distinctUntilChanged(),
                currentUserFlow.map { it?.userId }.distinctUntilChanged()
            ) { channelId, memberId -> channelId to memberId }
                .filter { (channelId, memberId) -> channelId.isNotEmpty() && memberId != null }
                .flatMapLatest { (channelId, memberId) ->
                    // A new channel or member cancels the running subscription and opens another.
                    liveChatEventFlowUseCase(channelId)
                        .filterIsInstance<ChatEvent.MessagesArrived>()
                        .map { event -> event.messages.map { it.toChatUiModel(memberId.orEmpty()) } }
                }
                .onEach { messages -> handleMessageReceived(messages) }
                .flowOn(dispatcher)
                .launchIn(viewModelScope)

            // Flushes up to three queued fan messages every second; the rest of a second's are
            // dropped.
            viewModelScope.launch(dispatcher) {
                // Loops until viewModelScope is cancelled along with the view model.
                while (true) {
                    messageMutex.withLock {
                        if (pendingMessages.isNotEmpty()) {
                            // take(3) keeps the front of the queue, which holds the newest
                            // messages; with a queue of [e, d, c, b, a], the list gets e, d and c
                            // at its top.
                            sendNewChat(pendingMessages.take(3))
                            pendingMessages.clear()
                        }
                    }
                    // The pause comes after the lock is released, so the collector can keep
                    // queuing during it.
                    delay(1000L)
                }
            }
        }

        // Likes are collected and sent in one request after a 2 second pause
        _refreshTrigger
            .debounce(2000L)
            .onEach { count ->
                if (count != 0L) {
                    // likeStream attaches no success or error handler, so the reset below follows
                    // at once without waiting for an answer.
                    likeStream(count)
                    // Setting 0 emits again, but after the debounce that 0 reaches the check above
                    // and is skipped.
                    _refreshTrigger.update { 0L }
                }
            }
            .launchIn(viewModelScope)
    }

    // Holds chat input text
    val chatText: MutableState<String> = mutableStateOf("")

    fun onChatTextChange(newChat: String) {
        chatText.value = newChat
    }

    /**
     * Fetches the call detail. On success it fills the state's fixed fields, then always requests
     * the play source and starts either the VOD or the live status stream. Both an Error result
     * and a thrown failure end in a mapped error message.
     */
    private fun loadCall() {
        execute(
            getCallDetailUseCase,
            dispatcher,
            callId
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        val callDetail: CallDetail = result.data
                        // hasEndedScreen is true only for the PUBLISH status; resumePosition seeds
                        // the player with the playtime stored on the server.
                        updateUiState.update { state ->
                            state.copy(
                                callType = callDetail.streamType,
                                title = callDetail.title,
                                artistName = callDetail.artistNickname,
                                artistUserNo = callDetail.artistUserId,
                                isAudio = callDetail.isAudio,
                                orientation = callDetail.videoOrientation,
                                durationMillis = callDetail.duration,
                                resumePosition = callDetail.playtime,
                                liveStatus = callDetail.liveStatus,
                                hasEndedScreen = callDetail.publishStatus == PublishStatus.PUBLISH,
                            )
                        }
                        // The source is requested before the branch on type, so it is requested
                        // for VOD and live calls alike.
                        getStreamPlayInfo(callDetail)
                        // Only non-VOD calls observe live status.
                        if (callDetail.streamType == CallType.VOD) {
                            playVod(callId)
                        } else {
                            // The live status stream is the only place channelId is set, so the
                            // chat subscription waits until this stream emits.
                            observeLiveStatusInfo(callId)
                        }
                    }
                    is Result.Error -> showError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                showError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    /**
     * Asks for the play info by the detail's liveId and stream type, and wraps lipPlayback with
     * the detail's title and photo as the player source. onRetryClick clears source and calls
     * loadCall, which comes back here.
     */
    private fun getStreamPlayInfo(callDetail: CallDetail) {
        execute(
            getStreamPlayInfoUseCase,
            dispatcher,
            GetStreamPlayInfoUseCase.Params(callDetail.liveId, callDetail.streamType)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> updateUiState.update { state ->
                        state.copy(
                            source = PlayerSource.Uri(
                                streamUrl = result.data.lipPlayback,
                                title = callDetail.title,
                                photoUrl = callDetail.livePhotoUrl
                            )
                        )
                    }
                    is Result.Error -> showError(result.exception) { ex ->
                        if (ex is BadRequestException && ex.errorCode == "common_400") {
                            // The call can't be played (any more): it ends here.
                            updateUiState.update { state -> state.copy(isEnded = true) }
                        } else {
                            showError(ErrorMessageMapper.toErrorMessage(ex))
                        }
                    }
                }
            }
            onError { throwable ->
                showError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    /**
     * Reports a VOD position for this call; no handlers are attached, so the outcome changes
     * nothing in the state.
     */
    fun updateVodPlaytime(playtime: Long) {
        execute(
            updateVodPlaytimeUseCase,
            dispatcher,
            UpdatePlaytimeUseCase.Params(callId, playtime)
        ) {
        }
    }

    /**
     * Sends the batched like count for this call. Like updateVodPlaytime, it attaches no handlers.
     */
    private fun likeStream(count: Long) {
        execute(
            likeStreamUseCase,
            dispatcher,
            UpdateViewCountUseCase.Params(callId, count)
        ) {
        }
    }

    /**
     * Starts the VOD on the server. A success needs no state change; only an Error result or a
     * thrown failure shows a message.
     */
    private fun playVod(callId: Long) {
        execute(
            playVodUseCase,
            dispatcher,
            callId
        ) {
            onSuccess { result ->
                if (result is Result.Error) {
                    showError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                showError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    /**
     * Keeps liveStatus, channelId and the whole response current for as long as the flow emits.
     * isEnded only ever goes from false to true: once set here or by the 400 case in
     * getStreamPlayInfo, a later status that is not ended cannot clear it. shouldStopPlayerService
     * follows it.
     */
    private fun observeLiveStatusInfo(callId: Long) {
        executeFlow(
            observerLiveStatusInfoUseCase,
            dispatcher,
            callId
        ) {
            onNext { response ->
                updateUiState.update { state ->
                    state.copy(
                        liveStatus = response.liveStatus,
                        channelId = response.channelId,
                        callInfo = response,
                        isEnded = state.isEnded || response.liveStatus.isEnded(),
                    )
                }
            }
        }
    }

    /** Leaves the live chat, then the screen; it closes whether leaving succeeds or fails. */
    fun endCall() {
        // The end-call confirmation is dismissed first, so it does not stay up while the leave
        // request runs.
        dismissPopup()
        val channelId = uiState.value.channelId
        // An empty channel id means the chat channel was never known, so there is nothing to
        // leave.
        if (channelId.isEmpty()) {
            close()
            return
        }
        execute(
            leaveCallUseCase,
            dispatcher,
            channelId
        ) {
            onSuccess { close() }
            onError { close() }
        }
    }

    /** Back to the call list, telling it whether this was a live call. */
    override fun close() {
        // Any type other than VOD counts as live.
        val isLive = updateUiState.value.callType != CallType.VOD
        // setResult comes from the base class; for a live call 42 the list receives CallResult(42,
        // true).
        setResult(CallResult(callId, isLive))
    }

    /** A push about this very call is taken here: no banner over the call. */
    fun handleCallEvent(noti: NotificationItem.Call): Boolean = isCallNotification(noti)

    fun isCallNotification(noti: NotificationItem.Call): Boolean {
        // Compares against the id's decimal text, so 42 matches "42"; with the fallback id 0, only
        // "0" matches.
        return noti.cId == callId.toString()
    }

    /**
     * Sends the trimmed text only when it is not blank and the user may chat; for example, "  hi "
     * goes out as "hi". The sent message joins the list from the server's answer, not from the
     * local text.
     */
    fun sendChat() {
        if (chatText.value.isBlank()) return // Ignore empty messages
        if (!uiState.value.isChatEnabled) return
        val chat = chatText.value.trim()

        execute(
            sendLiveMessageUseCase,
            dispatcher,
            chat
        ) {
            // Each message is its own request: a second one does not cancel the first.
            autoDispose = false
            onStart {
                // The input clears when the request starts, not when it succeeds.
                chatText.value = ""
            }
            onSuccess { result ->
                when (result) {
                    is Result.Success -> viewModelScope.launch(dispatcher) {
                        // The sender's own message is mapped with the current user id, and it
                        // bypasses the fan queue and its three-per-second cap.
                        sendNewChat(listOf(result.data.toChatUiModel(currentUserFlow.value?.userId.orEmpty())))
                    }
                    is Result.Error -> showError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                showError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    /** Offers the actions (report, hide) of a message. */
    fun onChatLongClick(chat: ChatUiModel) {
        // The params carry the message's text, sender and time along with the current channel id;
        // the actions in the answer open the ChatActions popup for this message.
        val params = GetLiveChatActionsUseCase.Params(
            content = chat.chatText,
            channelId = updateUiState.value.channelId,
            userId = chat.memberId,
            messageTime = chat.messageTime
        )
        execute(
            getLiveChatActionsUseCase,
            dispatcher,
            params
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> updateUiState.update { state ->
                        state.copy(popup = CallDetailsPopup.ChatActions(chat, result.data))
                    }
                    is Result.Error -> showError(result.exception) {
                        showError(ErrorMessageMapper.toErrorMessage(result.exception))
                    }
                }
            }
            onError { throwable ->
                showError(throwable) {
                    showError(ErrorMessageMapper.toErrorMessage(throwable))
                }
            }
        }
    }

    /**
     * Performs the chosen action on the message. On success the message is removed from the local
     * list by its commentId, whichever action it was.
     */
    fun onChatActionClick(action: PerformAction, chat: ChatUiModel) {
        dismissPopup()
        val channelId = updateUiState.value.channelId
        // No action is sent until the chat channel is known.
        if (channelId.isEmpty()) return

        // createAt takes the message's createTime, while messageTime is sent as its own field.
        val params = PerformLiveChatActionUseCase.Params(
            performActionId = action.getPerformActionId(),
            channelId = channelId,
            messageTime = chat.messageTime,
            userId = chat.memberId,
            content = chat.chatText,
            createAt = chat.createTime,
        )
        execute(
            performLiveChatActionUseCase,
            dispatcher,
            params
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> viewModelScope.launch(dispatcher) {
                        handleHiddenMessage(chat.commentId)
                    }
                    is Result.Error -> showError(result.exception) { ex ->
                        showError(ErrorMessageMapper.toErrorMessage(ex))
                    }
                }
            }
            onError { throwable ->
                showError(throwable) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                }
            }
        }
    }

    /** One like tap; the taps of each 2-second run go as one request. */
    fun incrementRefreshTrigger() {
        // Each tap adds one and restarts the debounce's 2-second wait; for example, three taps 500
        // ms apart send 3 two seconds after the last tap.
        _refreshTrigger.value += 1
    }

    /** A tap on the chat input: a user who may not chat is told why. */
    fun onChatInputClick() {
        if (!uiState.value.isChatEnabled) showError(ErrorMessage(R.string.live_chat_members_only))
    }

    /** Offers the call's link through the system's share sheet. */
    fun onShareClick() {
        // A plain-text intent carrying the call's deep link; the chooser gets no title.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "zenvarex://call_details/$callId")
        // The new-task flag is needed because context is the application context, not an activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Loads the call again (after its stream failed). */
    fun onRetryClick() {
        // Clearing source first means the failed stream's source does not stay in the state while
        // the call reloads.
        updateUiState.update { it.copy(source = null) }
        loadCall()
    }

    /** The VOD was sought (or left) at [position]: it resumes there and the server is told. */
    fun seekTo(position: Long) {
        // resumePosition changes locally at once; the server update runs separately, and its
        // outcome does not touch the state.
        updateUiState.update { it.copy(resumePosition = position) }
        updateVodPlaytime(position)
    }

    fun onMoreClick() = showPopup(CallDetailsPopup.LiveMoreMenu)

    fun onVodMoreClick() = showPopup(CallDetailsPopup.VodMoreMenu)

    fun onResolutionMenuClick() = showPopup(CallDetailsPopup.ResolutionList)

    /** Closing a live call asks first. */
    fun onCloseClick() = showPopup(CallDetailsPopup.EndCallConfirm)

    /**
     * A VOD closes straight away, without the confirmation a live call asks for.
     */
    fun onVodCloseClick() = close()

    /** The ended call's recording comes later: the notice tells so, and its OK closes. */
    fun showEndedScreen() = showPopup(CallDetailsPopup.Notice)

    fun onNoticeConfirm() = close()

    fun dismissPopup() = showPopup(CallDetailsPopup.None)

    /**
     * The state holds only one popup at a time: each caller above replaces it, and None hides it.
     */
    private fun showPopup(popup: CallDetailsPopup) {
        updateUiState.update { state -> state.copy(popup = popup) }
    }

    fun enterFullScreen() {
        isFullScreenRequested.value = true
    }

    fun exitFullScreen() {
        isFullScreenRequested.value = false
    }

    /**
     * Called by the UI when the orientation changes; portrait without a request is the only case
     * that is not full screen.
     */
    fun setPortrait(portrait: Boolean) {
        isPortrait.value = portrait
    }

    // Newest messages first, without duplicates, at most 1000
    private suspend fun sendNewChat(newMessages: List<ChatUiModel>) {
        // Merges on the dispatcher under chatMutex, so the copy, merge and cap never interleave
        // with another rewrite. New messages go in front and distinctBy keeps the first copy, so a
        // repeated commentId keeps its newest copy. For example, 998 held plus 5 new with one
        // repeat gives 1002 distinct, which is cut to the newest 1000.
        withContext(dispatcher) {
            chatMutex.withLock {
                if (newMessages.isNotEmpty()) {
                    val messages = chatMessages.toMutableList()
                    messages.addAll(0, newMessages)
                    chatMessages = messages.distinctBy { it.commentId }.take(1000)
                }
                // The state is republished even for an empty batch, so an empty history still
                // turns the chat into Loaded.
                updateUiState.update { state ->
                    state.copy(chatState = ChatListState.Loaded(chatMessages.toImmutableList()))
                }
            }
        }
    }

    /**
     * Removes every message with this commentId and republishes the list; an unknown id leaves the
     * list unchanged but still republishes it.
     */
    private suspend fun handleHiddenMessage(messageId: String) {
        withContext(dispatcher) {
            chatMutex.withLock {
                val messages = chatMessages.toMutableList()
                messages.removeIf { it.commentId == messageId }
                chatMessages = messages
                updateUiState.update { state ->
                    state.copy(chatState = ChatListState.Loaded(chatMessages.toImmutableList()))
                }
            }
        }
    }

    private suspend fun handleMessageReceived(messages: List<ChatUiModel>) {
        // Hidden messages never reach the list or the queue, the history batch included.
        val visibleMessages = messages.filter { !it.isHidden }
        // The first batch is the chat history (oldest first): it shows at once, newest first.
        if (!chatHistoryLoaded) {
            sendNewChat(visibleMessages.reversed())
            chatHistoryLoaded = true
            return
        }
        // isArtist is checked first, so an artist's own message counts as ARTIST, not ME.
        val messagesBySender = visibleMessages.groupBy { message ->
            if (message.isArtist) {
                SenderType.ARTIST
            } else if (!message.isMine) {
                SenderType.FAN
            } else {
                // Messages grouped as ME are never added here. The sender's own message reaches
                // the list through sendChat's success path.
                SenderType.ME
            }
        }
        val artistMessages = messagesBySender[SenderType.ARTIST]
        if (!artistMessages.isNullOrEmpty()) {
            // Artist messages skip the fans' queue and show at once.
            sendNewChat(artistMessages.reversed())
        }
        // The queue changes only under messageMutex, since the flush loop reads and clears it
        // concurrently.
        messageMutex.withLock {
            // Each fan batch goes in front of the queue reversed, so the queue keeps the list's
            // newest-first order; batches [a, b] then [c] queue as [c, b, a].
            pendingMessages.addAll(0, messagesBySender[SenderType.FAN].orEmpty().reversed())
        }
    }

    companion object {
        private const val DEFAULT_INT = 0
        /**
         * The saved-state key for the call id; whatever opens this screen must store the id under
         * it as a Long.
         */
        private const val CALL_ID = "call_id"
    }
}
