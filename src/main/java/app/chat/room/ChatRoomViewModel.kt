package app.chat.room

import age.verification.EmptyResult
import age.verification.Result
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.analytics.EventLogger
import app.chat.model.ChatItem
import app.chat.model.MessageContent
import app.chat.model.SearchResultUiModel
import app.chat.model.toChatMessageUiModel
import app.chat.nav.ChatMediaRoute
import app.chat.nav.ChatMediaViewerRoute
import app.chat.nav.ChatRoomRoute
import app.chat.nav.LongChatRoute
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.config.usecase.GetNoticeUrlUseCase
import app.config.usecase.PreprocessUrlUseCase
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.message.usecase.DeleteMessageUseCase
import app.message.usecase.GetChannelInfoUseCase
import app.message.usecase.GetChannelNoticeUseCase
import app.message.usecase.GetMessageListUseCase
import app.message.usecase.GetMessageTargetUseCase
import app.message.usecase.GetMessageUseCase
import app.message.usecase.PollingChannelMessagesUseCase
import app.message.usecase.SendMessageUseCase
import app.message.usecase.SendTextMessageUseCase
import app.message.usecase.UpdateChannelSettingsUseCase
import app.model.ChannelMessages
import app.model.ChannelType
import app.model.ChatChannel
import app.model.ChatMessage2
import app.model.Content2
import app.model.FontSize
import app.model.MemberType
import app.model.MessageType
import app.model.SendStatus
import app.model.Subscription
import app.model.SubscriptionStatus
import app.model.TranslationLanguage
import app.model.User
import app.navigation2.EditNicknameDestination
import app.navigation2.WebPageDestination
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.subscription.route.OpenMoreAction
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import navigation.session.BaseNavigator
import subscription.usecase.GetCurrentSubscriptionUseCase

/** Scrolls the message list to the item at [index] (0 is the newest, at the bottom). */
data class ScrollEvent(val index: Int)

@HiltViewModel
class ChatRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    private val getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val eventLogger: EventLogger,
    private val getChannelDetailsUseCase: GetMessageUseCase,
    private val getChannelMessagesUseCase: GetMessageListUseCase,
    private val pollingChannelMessagesUseCase: PollingChannelMessagesUseCase,
    private val sendTextMessageUseCase: SendTextMessageUseCase,
    private val updateChannelSettingsUseCase: UpdateChannelSettingsUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    private val markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    private val searchMessageUseCase: SendMessageUseCase,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
    private val preprocessUrlUseCase: PreprocessUrlUseCase,
    private val noticeUrlUseCase: GetNoticeUrlUseCase,
    private val translateMessageUseCase: GetMessageTargetUseCase,
    private val leaveChatChannelUseCase: GetChannelNoticeUseCase,
    private val getPrivateChannelUseCase: GetChannelInfoUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * A missing argument gives an empty room id, which is passed to every request as is.
     */
    private val channelId: String = savedStateHandle.get<String>(ChatRoomRoute.roomIdArg) ?: ""

    private val _uiState = MutableStateFlow(ChatRoomUiState(channelId = channelId))
    val uiState: StateFlow<ChatRoomUiState> = _uiState.asStateFlow()

    /** Scroll requests for the list; extra buffer so that an emit never waits for the screen. */
    val scrollEvents = MutableSharedFlow<ScrollEvent>(extraBufferCapacity = 4)

    // The cached messages, newest first: the true source of the list's items.
    private var messages = emptyList<ChatMessage2>()

    /**
     * Every write to messages in this class happens under this mutex, so polling, paging, send,
     * delete and translate results cannot interleave their read-modify-write of the list.
     */
    private val mutex = Mutex()

    // cursor of the next older page; null once the oldest message is loaded
    private var prevCursor: String? = null
    private var isLoadingPrevious = false

    // whether the list shows the page around a search result instead of the latest messages
    private var isSearchResultLoaded = false

    private var lastReadCursorIndex = 0L
    private var language = TranslationLanguage.EN
    private var user: User? = null
    private var channel: ChatChannel? = null
    private var subscription: Subscription? = null

    /** Profiles of the members' private channels, kept for the life of this view model. */
    private val profileCache = mutableMapOf<String, DialogStatus.ProfileDialog>()

    private val pollingCursor = MutableStateFlow<String?>(null)
    private val isPollingEnabled = MutableStateFlow(true)

    /**
     * Polls new channel messages from the latest cursor while polling is enabled (not while a
     * search result's page is shown); new ones scroll the list to the bottom. The screen collects
     * it while it is started.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val messageSync: Flow<Unit> = combine(pollingCursor.filterNotNull(), isPollingEnabled) { cursor, enabled ->
        cursor to enabled
    }.flatMapLatest { (cursor, isEnabled) ->
        // flatMapLatest cancels the running poll whenever the cursor or the flag changes, so only
        // one poll runs, from the newest cursor, 20 messages per request.
        if (isEnabled) pollingChannelMessagesUseCase(PollingChannelMessagesUseCase.Params(channelId, PAGE_SIZE, cursor)) else emptyFlow()
    }.onEach { result ->
        if (result is Result.Success) {
            val isUpdated = mutex.withLock { mergeMessages(result.value, isPrevious = false) }
            if (isUpdated) scrollToBottom()
        }
    }.map { }

    init {
        loadChannelDetails()
        // Runs apart from the details load. Items published before it completes use the default EN
        // code.
        execute(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess { translationLanguage -> language = translationLanguage }
        }
        execute(observerUserProfileUseCase, dispatcher, NoParams) {
            onNext { profile ->
                user = profile
                _uiState.update { it.copy(nickname = profile.nickname, blacklisted = profile.blacklisted) }
                checkUserProfile(profile)
            }
        }
    }

    fun onEvent(action: ChatAction) {
        when (action) {
            is ChatAction.GoBack -> markAsReadAndExit()
            is ChatAction.PostChat -> sendMessage(action.chatText)
            is ChatAction.LeaveChannel -> leaveChannel()
            is ChatAction.RetrySendMessage -> resendMessage(action.requestId)
            is ChatAction.DeleteMessage -> deleteLocalMessage(action.requestId)
            is ChatAction.DeleteSentMessage -> deleteMessage(action.messageId)
            is ChatAction.OpenMedia -> {
                // the menu it came from is closed, so it is not open again on the way back
                _uiState.update { it.copy(dialogStatus = DialogStatus.None) }
                tryNavigateTo(ChatMediaRoute.createRoute(channelId))
            }
            is ChatAction.SearchChat -> searchMessages(action.searchText)
            is ChatAction.LoadNextUpSearchResult -> moveToSearchResult(_uiState.value.searchResultUiModel.currentResult + 1)
            is ChatAction.LoadNextDownSearchResult -> moveToSearchResult(_uiState.value.searchResultUiModel.currentResult - 1)
            is ChatAction.UpdateBottomButtonState -> _uiState.update { it.copy(bottomButtonState = action.bottomButtonState) }
            is ChatAction.LoadPreviousPage -> loadPreviousMessages()
            is ChatAction.LoadNextPage -> Unit // newer messages come with the polling
            is ChatAction.ToggleRetryDeleteDialogVisibility -> showDialog(
                action.isShow, DialogStatus.RetryDeleteMessageBottomSheet(action.requestId)
            )
            is ChatAction.ToggleMenuVisibility -> showDialog(action.isShow, DialogStatus.MenuBottomSheet)
            is ChatAction.ToggleLeaveChannelVisibility -> showDialog(action.isShow, DialogStatus.LeaveChannel)
            is ChatAction.ToggleChatSettingVisibility -> showDialog(action.isShow, DialogStatus.ChatSettingBottomSheet)
            is ChatAction.ToggleSearchInputVisibility -> setSearchMode(action.isShow)
            is ChatAction.TranslateMessage -> translateMessage(action.messageId)
            is ChatAction.OpenProfileDialog -> showMemberProfile(action.ownerId)
            is ChatAction.OpenChannelProfileDialog -> showChannelProfile()
            is ChatAction.OpenLink -> openLink(action.url, action.requiredExternal)
            is ChatAction.OpenDeepLink -> openDeepLink(action.deepLink, action.noticeTitle)
            is ChatAction.HideDialog -> _uiState.update { it.copy(dialogStatus = DialogStatus.None) }
            is ChatAction.HideError -> clearError()
            is ChatAction.UpdateSetting -> updateChannelSettings(action)
            is ChatAction.SubscribeMembership -> tryNavigateTo(OpenMoreAction())
            is ChatAction.SetNickname -> {
                _uiState.update { it.copy(dialogStatus = DialogStatus.None) }
                tryNavigateTo(EditNicknameDestination.buildRoute(user?.nickname.orEmpty()))
            }
            is ChatAction.OpenLongMessageScreen -> openLongMessage(action.chatUiModel, action.textMessage)
            is ChatAction.OpenMediaViewer -> tryNavigateTo(
                ChatMediaViewerRoute.createRoute(channelId, action.cursor, action.messageId.toString())
            )
        }
    }

    private fun showDialog(isShow: Boolean, dialog: DialogStatus) {
        _uiState.update { it.copy(dialogStatus = if (isShow) dialog else DialogStatus.None) }
    }

    private fun loadChannelDetails() {
        execute(getChannelDetailsUseCase, dispatcher, channelId) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        applyChannel(result.value)
                        // The first page loads only after the details arrive, so a details failure
                        // leaves the list empty.
                        loadLatestMessages()
                    }

                    is Result.Error -> onFailure(result.exception)
                }
            }
            onError { onFailure(it) }
        }
    }

    private fun applyChannel(detail: ChatChannel) {
        channel = detail
        lastReadCursorIndex = detail.lastReadCursorIndex
        val me = detail.me
        _uiState.update {
            it.copy(
                channelName = me?.preferredChannelName?.ifEmpty { null } ?: detail.channelDetail.name,
                statusMessage = detail.channelDetail.statusMessage,
                channelPhotoUrl = detail.channelDetail.photoUrl,
                stickerPhotoUrl = detail.channelDetail.stickerUrl,
                preferredChannelName = me?.preferredChannelName.orEmpty(),
                preferredNickname = me?.preferredNickname.orEmpty(),
                joinDate = me?.joinAt?.time ?: Calendar.getInstance().timeInMillis,
                isGetNotification = me?.enablePushNotification ?: false,
                messageTextSize = me?.fontSize ?: FontSize.DEFAULT,
                channelType = detail.channelDetail.type,
                channelOwnerId = detail.channelDetail.ownerId,
            )
        }
        updateInputBar()
    }

    private fun loadLatestMessages() {
        execute(getChannelMessagesUseCase, dispatcher, GetMessageListUseCase.Params(channelId, PAGE_SIZE, null, null, null)) {
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                when (result) {
                    is Result.Success -> safeLaunch(dispatcher) {
                        mutex.withLock {
                            messages = emptyList()
                            prevCursor = result.value.before
                            mergeMessages(result.value, isPrevious = false)
                        }
                        pollingCursor.value = result.value.next ?: "0"
                        isPollingEnabled.value = true
                        if (_uiState.value.chatList.any { it is ChatItem.ReadUpHereLabel }) scrollToReadUpHere() else scrollToBottom()
                    }

                    is Result.Error -> onFailure(result.exception)
                }
            }
            onError { onFailure(it) }
        }
    }

    /** The next older page, when there is one and no search result's page is shown. */
    private fun loadPreviousMessages() {
        val cursor = prevCursor ?: return
        if (isLoadingPrevious || isSearchResultLoaded) return
        isLoadingPrevious = true
        execute(getChannelMessagesUseCase, dispatcher, GetMessageListUseCase.Params(channelId, PAGE_SIZE, cursor, null, null)) {
            onSuccess { result ->
                safeLaunch(dispatcher) {
                    if (result is Result.Success) {
                        mutex.withLock {
                            prevCursor = result.value.before
                            mergeMessages(result.value, isPrevious = true)
                        }
                    } else if (result is Result.Error) {
                        onFailure(result.exception)
                    }
                    isLoadingPrevious = false
                }
            }
            onError {
                isLoadingPrevious = false
                onFailure(it)
            }
        }
    }

    /**
     * Merges a page into the cache and publishes the list; true when something was added. Order
     * matters: the local copy whose requestId the server now echoes and the messages deleted since
     * are removed before the new ones are filtered. An older page ([isPrevious]) goes to the end,
     * anything else (latest page, polling) to the front: stored [m5, m4] plus polled [m7, m6]
     * gives [m7, m6, m5, m4]. Must be called under [mutex].
     */
    private fun mergeMessages(page: ChannelMessages, isPrevious: Boolean): Boolean {
        val deleted = page.currentDeletedMessageIds.toSet()
        val kept = messages.filterNot { message ->
            (message.messageId < 0 && page.data.any { it.requestId == message.requestId }) ||
                message.messageId in deleted || page.data.any { it.messageId == message.messageId && it.deleted }
        }
        // A message is new only if no stored message has its id; a deleted artist message is
        // dropped, a deleted fan message still shows as deleted.
        val newMessages = page.data.filter { message ->
            kept.none { it.messageId == message.messageId } &&
                message.messageId !in deleted &&
                (!message.deleted || message.memberType != MemberType.ARTIST)
        }.distinctBy { it.messageId }
        messages = if (isPrevious) kept + newMessages else newMessages + kept
        publishChatItems()
        return newMessages.isNotEmpty()
    }

    /**
     * Builds the list's items from the cache: date labels, runs of messages by one sender within a
     * minute (their first and last flagged), and the "read up to here" label after the last
     * message read. Walks oldest first, then reverses, so the items are newest first like the
     * cache.
     */
    private fun publishChatItems() {
        val items = mutableListOf<ChatItem>()
        val ordered = messages.reversed()
        var previousDate: Date? = null
        // The label goes after the last read message, and only when a newer one from someone
        // else follows; never on a search result's page.
        val readUpTo = if (!isSearchResultLoaded && ordered.any { it.cursorIndex > lastReadCursorIndex && it.userId != user?.userId }) {
            lastReadCursorIndex
        } else {
            -1L
        }
        for ((index, message) in ordered.withIndex()) {
            if (previousDate == null || !message.createdAt.isSameDayAs(previousDate)) {
                items.add(ChatItem.DateLabel(message.createdAt.time))
            }
            val previous = ordered.getOrNull(index - 1)
            val next = ordered.getOrNull(index + 1)
            val isTop = previous == null || !(message.createdAt.isSameMinuteAs(previous.createdAt) && message.userId == previous.userId)
            val isBottom = next == null || !(message.createdAt.isSameMinuteAs(next.createdAt) && message.userId == next.userId)
            items.add(message.toChatMessageUiModel(isTop, isBottom, language.name.lowercase()))
            if (readUpTo > 0L && message.cursorIndex == readUpTo) {
                items.add(ChatItem.ReadUpHereLabel)
            }
            previousDate = message.createdAt
        }
        val list = items.reversed().toImmutableList()
        if (list != _uiState.value.chatList) {
            _uiState.update { it.copy(chatList = list) }
        }
    }

    private fun Date.isSameMinuteAs(date: Date): Boolean = time / 60_000L == date.time / 60_000L

    private fun Date.isSameDayAs(date: Date): Boolean {
        val a = Calendar.getInstance().apply { time = this@isSameDayAs }
        val b = Calendar.getInstance().apply { time = date }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Sends a text message. The trimmed text is what gets sent; a blank one sends nothing. The
     * local copy (id -1, SENDING) shows at once; the server's echo with the same requestId later
     * replaces it, and a failure marks it ERROR so that it can be sent again or deleted.
     */
    private fun sendMessage(text: String) {
        val sendableMessage = text.trim()
        if (sendableMessage.isBlank()) return
        val localMessage = createLocalMessage(sendableMessage)
        execute(sendTextMessageUseCase, dispatcher, SendTextMessageUseCase.Params(localMessage.requestId, channelId, sendableMessage)) {
            autoDispose = false
            onStart {
                safeLaunch(dispatcher) {
                    mutex.withLock {
                        messages = listOf(localMessage) + messages
                        publishChatItems()
                    }
                    scrollToBottom()
                }
            }
            onSuccess { result ->
                safeLaunch(dispatcher) {
                    mutex.withLock {
                        messages = messages.map {
                            if (it.requestId != localMessage.requestId) {
                                it
                            } else if (result is Result.Success) {
                                it.copy(messageId = result.value.messageId.toLongOrNull() ?: it.messageId, cursorIndex = result.value.cursorIndex, sendStatus = SendStatus.SUCCESS)
                            } else {
                                it.copy(sendStatus = SendStatus.ERROR)
                            }
                        }
                        publishChatItems()
                    }
                    if (result is Result.Error) showFailure(result.exception)
                }
            }
            onError { error ->
                safeLaunch(dispatcher) {
                    mutex.withLock {
                        messages = messages.map { if (it.requestId == localMessage.requestId) it.copy(sendStatus = SendStatus.ERROR) else it }
                        publishChatItems()
                    }
                }
                showFailure(error)
            }
        }
        eventLogger.logEvent(CHANNEL_ROUTE, "click.bottom.send", mapOf("channel_id" to channelId))
    }

    /** requestId is a random UUID with its dashes removed, 32 hex characters. */
    private fun createLocalMessage(message: String): ChatMessage2 = ChatMessage2(
        messageId = -1L,
        requestId = UUID.randomUUID().toString().replace("-", ""),
        messageType = MessageType.NORMAL,
        memberType = MemberType.USER,
        userId = user?.userId.orEmpty(),
        userNickname = user?.nickname.orEmpty(),
        userPreferredNickname = _uiState.value.preferredNickname,
        userAvatar = "",
        userAvatarThumbnail = "",
        stickerUrl = "",
        contents = listOf(Content2.TextContent(message, emptyMap())),
        deleted = false,
        cursorIndex = 0L,
        createdAt = Calendar.getInstance().time,
        sendStatus = SendStatus.SENDING,
    )

    private fun resendMessage(requestId: String) {
        // Only a message whose first item is text can be resent; otherwise nothing happens.
        val textItem = messages.firstOrNull { it.requestId == requestId }?.contents?.firstOrNull() as? Content2.TextContent
        textItem?.text?.let { text ->
            safeLaunch(dispatcher) {
                mutex.withLock {
                    // The failed copy is removed first; sendMessage then adds a fresh local copy
                    // with a new requestId, so only one copy remains.
                    messages = messages.filterNot { it.requestId == requestId }
                    publishChatItems()
                }
                sendMessage(text)
            }
        }
    }

    private fun deleteLocalMessage(requestId: String) {
        safeLaunch(dispatcher) {
            mutex.withLock {
                messages = messages.filterNot { it.requestId == requestId }
                publishChatItems()
            }
        }
    }

    /** Deletes the user's own sent message; it leaves the list once the server confirms. */
    private fun deleteMessage(messageId: Long) {
        execute(deleteMessageUseCase, dispatcher, DeleteMessageUseCase.Params(channelId, messageId)) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> safeLaunch(dispatcher) {
                        mutex.withLock {
                            messages = messages.filterNot { it.messageId == messageId }
                            publishChatItems()
                        }
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { showFailure(it) }
        }
    }

    /**
     * Search mode shows the search bar instead of the title; leaving it drops the results and, when
     * a result's page is shown, loads the latest messages again.
     */
    private fun setSearchMode(isSearchMode: Boolean) {
        _uiState.update { it.copy(isShowSearch = isSearchMode, searchResultUiModel = SearchResultUiModel.EMPTY) }
        if (!isSearchMode && isSearchResultLoaded) {
            isSearchResultLoaded = false
            _uiState.update { it.copy(chatList = persistentListOf()) }
            loadLatestMessages()
        }
    }

    /**
     * Fewer than two characters, spaces included, is refused before any request: "a" fails, "ab"
     * passes. A search sent within a second of the one before is dropped by the use case.
     */
    private fun searchMessages(keyword: String) {
        if (keyword.length < 2) {
            showError(ErrorMessage(R.string.search_keyword_too_short))
            return
        }
        execute(searchMessageUseCase, dispatcher, SendMessageUseCase.Params(channelId = channelId, limit = PAGE_SIZE, keyword = keyword)) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                when (result) {
                    is Result.Success -> if (result.value.data.isEmpty()) {
                        showError(ErrorMessage(R.string.search_no_more_result))
                    } else {
                        // A non-empty result jumps straight to the first (newest) match.
                        _uiState.update {
                            it.copy(searchResultUiModel = SearchResultUiModel(keyword, 0, result.value.data.toImmutableList(), result.value.before))
                        }
                        moveToSearchResult(0)
                    }

                    is Result.Error -> if (result.exception != EmptyResult) showFailure(result.exception)
                }
            }
            onError { error ->
                _uiState.update { it.copy(isLoading = false) }
                showFailure(error)
            }
        }
    }

    /**
     * Shows the result at [index] (0 is the newest): the page around its message replaces the list
     * and the list scrolls to it. Past the loaded results the next older page of results is asked
     * for first; past the last one, "no more results" shows.
     */
    private fun moveToSearchResult(index: Int) {
        val search = _uiState.value.searchResultUiModel
        if (index >= search.results.size && index >= 0 && search.beforeCursor != null) {
            execute(
                searchMessageUseCase,
                dispatcher,
                SendMessageUseCase.Params(channelId = channelId, limit = PAGE_SIZE, before = search.beforeCursor, keyword = search.textSearch)
            ) {
                onSuccess { result ->
                    if (result is Result.Success && result.value.data.isNotEmpty()) {
                        _uiState.update {
                            it.copy(searchResultUiModel = search.copy(results = (search.results + result.value.data).toImmutableList(), beforeCursor = result.value.before))
                        }
                        moveToSearchResult(index)
                    } else if (result is Result.Error && result.exception != EmptyResult) {
                        showFailure(result.exception)
                    } else {
                        showError(ErrorMessage(R.string.search_no_more_result))
                    }
                }
                onError { showFailure(it) }
            }
            return
        }
        val target = search.results.getOrNull(index)
        if (target == null) {
            showError(ErrorMessage(R.string.search_no_more_result))
            return
        }
        execute(
            getChannelMessagesUseCase,
            dispatcher,
            GetMessageListUseCase.Params(channelId, PAGE_SIZE, null, null, target.messageId.toString())
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> safeLaunch(dispatcher) {
                        // No polling and no read label while a result's page is shown.
                        isSearchResultLoaded = true
                        isPollingEnabled.value = false
                        _uiState.update { it.copy(searchResultUiModel = it.searchResultUiModel.copy(currentResult = index)) }
                        mutex.withLock {
                            messages = emptyList()
                            prevCursor = result.value.before
                            mergeMessages(result.value, isPrevious = false)
                        }
                        scrollToMessage(target.messageId)
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { showFailure(it) }
        }
    }

    /**
     * Asks for the message's text in the translation language; the answer is stored on the cached
     * message (replacing the map), so later rebuilds keep it.
     */
    private fun translateMessage(messageId: Long) {
        val target = language.name.lowercase()
        execute(translateMessageUseCase, dispatcher, GetMessageTargetUseCase.Params(messageId, target)) {
            autoDispose = false
            onSuccess { result ->
                when (result) {
                    is Result.Success -> safeLaunch(dispatcher) {
                        mutex.withLock {
                            messages = messages.map { message ->
                                if (message.messageId != messageId) return@map message
                                message.copy(contents = message.contents.map { content ->
                                    if (content is Content2.TextContent) content.copy(translatedText = mapOf(target to result.value)) else content
                                })
                            }
                            publishChatItems()
                        }
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { showFailure(it) }
        }
    }

    private fun updateChannelSettings(setting: ChatAction.UpdateSetting) {
        execute(
            updateChannelSettingsUseCase,
            dispatcher,
            UpdateChannelSettingsUseCase.Params(channelId, setting.newMyName, setting.newChannelName, setting.newIsGetNotification, setting.newMessageTextSize.value)
        ) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                when (result) {
                    is Result.Success -> _uiState.update {
                        it.copy(
                            dialogStatus = DialogStatus.None,
                            preferredNickname = setting.newMyName,
                            preferredChannelName = setting.newChannelName,
                            channelName = setting.newChannelName.ifEmpty { channel?.channelDetail?.name.orEmpty() },
                            isGetNotification = setting.newIsGetNotification,
                            messageTextSize = setting.newMessageTextSize,
                        )
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { error ->
                _uiState.update { it.copy(isLoading = false) }
                showFailure(error)
            }
        }
    }

    /** Leaves the channel and goes back to the list, handing it the result so that it reloads. */
    private fun leaveChannel() {
        execute(leaveChatChannelUseCase, dispatcher, channelId) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> setResult(LEFT_RESULT)
                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { showFailure(it) }
        }
    }

    private fun markAsReadAndExit() {
        // Marks read up to the newest stored message (messages is newest first), or the current
        // time when the list is empty; leaving never waits for its answer.
        val time = messages.firstOrNull { it.messageId > 0 }?.createdAt?.time ?: System.currentTimeMillis()
        execute(markReadMessageUseCase, dispatcher, UpdateNotificationSettingsUseCase.NotificationRequest.DirectMessage(channelId, time)) {
            onSuccess { popBackStack() }
            onError { popBackStack() }
        }
    }

    private fun showChannelProfile() {
        val state = _uiState.value
        _uiState.update {
            it.copy(dialogStatus = DialogStatus.ProfileDialog(state.channelPhotoUrl, state.stickerPhotoUrl, state.channelName, state.statusMessage))
        }
    }

    /**
     * The profile of the member [ownerId]: outside group channels the channel's own profile shows.
     * Only successful lookups are cached, so a failed one is tried again next time.
     */
    private fun showMemberProfile(ownerId: String) {
        if (_uiState.value.channelType != ChannelType.GROUP) {
            showChannelProfile()
            return
        }
        profileCache[ownerId]?.let { profile ->
            _uiState.update { it.copy(dialogStatus = profile) }
            return
        }
        execute(getPrivateChannelUseCase, dispatcher, ownerId) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                when (result) {
                    is Result.Success -> {
                        val profile = DialogStatus.ProfileDialog(result.value.photoUrl, result.value.stickerUrl, result.value.name, result.value.statusMessage)
                        profileCache[ownerId] = profile
                        _uiState.update { it.copy(dialogStatus = profile) }
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { error ->
                _uiState.update { it.copy(isLoading = false) }
                showFailure(error)
            }
        }
    }

    private fun openLongMessage(message: ChatItem.Message, text: String) {
        val translated = message.contents.filterIsInstance<MessageContent.TextContent>().firstOrNull()?.translatedMessage.orEmpty()
        tryNavigateTo(LongChatRoute.createRoute(message.messageId, text, translated, message.messageType.name, channelId))
    }

    /**
     * A link of a message: with the language and the user's access token added where the address
     * asks for them; onelink.me links and [requiredExternal] ones open in the browser, the others
     * in the app's web page.
     */
    private fun openLink(url: String, requiredExternal: Boolean) {
        safeLaunch(dispatcher) {
            val link = preprocessUrlUseCase(url)
            if (!requiredExternal && !link.contains("onelink.me")) {
                tryNavigateTo(WebPageDestination.buildRoute(titleParam = _uiState.value.channelName, urlParam = link, backgroundRes = -1))
            } else {
                popTag(link)
            }
        }
    }

    private fun openDeepLink(deepLink: String, title: String?) {
        safeLaunch(dispatcher) {
            // zenvarex://notices/{noticeId} opens the notice's page; the id is the link's path.
            if (deepLink.startsWith("zenvarex://notices")) {
                val path = Uri.parse(deepLink).encodedPath
                val noticeUrl = noticeUrlUseCase(path ?: "")
                tryNavigateTo(WebPageDestination.buildRoute(titleParam = title.orEmpty(), urlParam = noticeUrl, backgroundRes = -1))
            } else if (deepLink.startsWith("zenvarex://")) {
                pushTag(deepLink)
            } else {
                openLink(deepLink, requiredExternal = false)
            }
        }
    }

    /**
     * The input needs a nickname and, in a channel for members, a subscription: NONE until both
     * are known, NO_SUB without a subscription, EXPIRED when it has ended.
     */
    private fun checkUserProfile(profile: User) {
        if (!profile.isConfirmedNickname) {
            _uiState.update { it.copy(dialogStatus = DialogStatus.NicknameDialog, bottomInputBarState = BottomInputBarState.NONE) }
        } else {
            if (_uiState.value.dialogStatus == DialogStatus.NicknameDialog) _uiState.update { it.copy(dialogStatus = DialogStatus.None) }
            loadSubscription()
        }
    }

    private fun loadSubscription() {
        execute(getCurrentSubscriptionUseCase, dispatcher, Unit) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        subscription = result.value
                        updateInputBar()
                    }

                    is Result.Error -> showFailure(result.exception)
                }
            }
            onError { showFailure(it) }
        }
    }

    private fun updateInputBar() {
        val user = user ?: return
        val channel = channel ?: return
        val state = when {
            !user.isConfirmedNickname -> BottomInputBarState.NONE
            channel.channelDetail.privilege != MEMBERSHIP -> BottomInputBarState.SHOW
            else -> when (subscription?.takeIf { it != Subscription.EMPTY }?.subscriptionState) {
                null -> if (subscription == null) return else BottomInputBarState.NO_SUB
                SubscriptionStatus.EXPIRED -> BottomInputBarState.EXPIRED
                else -> BottomInputBarState.SHOW
            }
        }
        _uiState.update { it.copy(bottomInputBarState = state) }
    }

    private fun scrollToBottom() {
        safeLaunch(dispatcher) {
            delay(SCROLL_DELAY)
            scrollEvents.emit(ScrollEvent(0))
        }
    }

    private fun scrollToMessage(messageId: Long) {
        safeLaunch(dispatcher) {
            delay(SCROLL_DELAY)
            val index = _uiState.value.chatList.indexOfFirst { it is ChatItem.Message && it.messageId == messageId }
            if (index >= 0) scrollEvents.emit(ScrollEvent(index))
        }
    }

    private fun scrollToReadUpHere() {
        safeLaunch(dispatcher) {
            delay(SCROLL_DELAY)
            val index = _uiState.value.chatList.indexOfFirst { it is ChatItem.ReadUpHereLabel }
            if (index >= 0) scrollEvents.emit(ScrollEvent(index))
        }
    }

    private fun onFailure(error: Throwable) {
        _uiState.update { it.copy(isLoading = false) }
        showFailure(error)
    }

    private fun showFailure(error: Throwable) {
        showError(error) { ex -> showError(ex.toErrorMessage()) }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val SCROLL_DELAY = 200L
        const val MEMBERSHIP = "MEMBERSHIP"
        const val LEFT_RESULT = "left"
    }
}
