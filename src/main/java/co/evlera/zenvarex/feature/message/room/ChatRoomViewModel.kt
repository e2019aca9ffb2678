/*
 * Drives a single chat room screen: it loads the channel details, then a first page of messages,
 * and merges every later page, poll result, send, delete and translation into one in-memory
 * message list that is rebuilt into display items for the UI state. The stored list runs newest
 * first; publishChatItems walks it oldest first to add date headers, minute-based grouping and a
 * read marker, then reverses the items before publishing them. All changes to that list and to the
 * paging cursors happen under one mutex, because poll results, user actions and page loads each
 * run in their own coroutine on the injected dispatcher. pollingMessageFlow is cold and polls only
 * while collected; it restarts whenever the keyword or the search flag changes, emits nothing
 * while search mode is on, and scrolls to the bottom when a poll adds messages. Navigation and
 * one-shot scroll requests leave through the navigator and scrollEvents rather than through the
 * state.
 */
package co.evlera.zenvarex.feature.message.room

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import base.ErrorUiState
import chat.DeleteMessageUseCase
import chat.GetChannelDetailsUseCase
import chat.GetChannelMessagesUseCase
import chat.GetPrivateChannelUseCase
import chat.LeaveChatChannelUseCase
import chat.PollingChannelMessagesUseCase
import chat.SearchMessageUseCase
import chat.SendMessageUseCase
import chat.TranslateMessageUseCase
import chat.UpdateChannelSettingsUseCase
import chatitem.ChatItem
import chatitem.ChatItemContent
import chatitem.toChatItem
import dagger.hilt.android.lifecycle.HiltViewModel
import destination.ChannelInfoDestination
import destination.ImageViewerDestination
import destination.ReportDestination
import dispatcher.AppDispatchers
import dispatcher.Dispatcher
import domain.ApiException
import domain.Result
import java.util.Calendar
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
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
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import link.LinkBuilder
import model.ChannelType
import model.ChatMessage
import model.ChatMessageResponse
import model.ChatMessageStatus
import model.ChatTheme
import model.CurrentUser
import model.MessageItem
import model.MessageType
import model.PrivateChannel
import model.SearchResult
import model.SenderType
import model.TranslationLanguage
import navigation.AppNavigator
import notice.NoticeDestination
import resource.R
import setting.GetCurrentLanguageUseCase
import setting.GetCurrentTranslationLanguageUseCase
import setting.GetNoticeUrlUseCase
import setting.MarkReadMessageUseCase
import state.NicknameDialogState
import subscription.GetCurrentSubscriptionUseCase
import usecase.NoParams
import user.GetAccessTokenUseCase
import user.ObserveUserProfileUseCase
import util.DateComparator
import web.WebViewDestination

/**
 * Screen state lives in _uiState; messages, cursors, currentUser, language and the profile cache
 * are private working state that reaches the UI only through publishChatItems or explicit state
 * updates.
 */
@HiltViewModel
class ChatRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @Dispatcher(appDispatchers = AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getChannelDetailsUseCase: GetChannelDetailsUseCase,
    private val getChannelMessagesUseCase: GetChannelMessagesUseCase,
    private val pollingChannelMessagesUseCase: PollingChannelMessagesUseCase,
    private val getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val observerUserProfileUseCase: ObserveUserProfileUseCase,
    private val updateChannelSettingsUseCase: UpdateChannelSettingsUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    private val markReadMessageUseCase: MarkReadMessageUseCase,
    private val searchMessageUseCase: SearchMessageUseCase,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val getAccessTokenUseCase: GetAccessTokenUseCase,
    private val getNoticeUrlUseCase: GetNoticeUrlUseCase,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val leaveChatChannelUseCase: LeaveChatChannelUseCase,
    private val getPrivateChannelUseCase: GetPrivateChannelUseCase
) : BaseViewModel(appNavigator) {

    // 是否正在显示搜索结果所在位置的消息
    private var isSearchResultLoaded = false

    /**
     * Paging cursors returned by the server; a null cursor makes the matching LoadPrevious or
     * LoadNext event a no-op. Only handleMessages reassigns them, and it does so under the mutex.
     */
    private var prevCursor: String? = null
    private var nextCursor: String? = null

    // 当前用户信息
    private var currentUser: CurrentUser? = null

    /**
     * Falls back to an empty string when the navigation argument is absent; every request below
     * uses this id.
     */
    private val roomId: String = savedStateHandle.get<String>("room_id_arg") ?: ""

    // 界面状态：包含消息列表、搜索状态、弹窗等
    private val _uiState = MutableStateFlow(ChatRoomUiState())
    /**
     * Together with _isSearching this is the key of pollingMessageFlow; any change cancels the
     * running poll and starts a new one for the new pair.
     */
    private val _keyword = MutableStateFlow<String?>(null)
    /**
     * Set by setSearchMode; while true the poll is replaced by an empty flow.
     */
    private val _isSearching = MutableStateFlow(false)

    /**
     * Group member profiles keyed by memberId, filled only on a successful fetch, so a failed
     * lookup is retried on the next tap.
     */
    private val _groupChannelCache = mutableMapOf<String, PrivateChannel>()

    val uiState: StateFlow<ChatRoomUiState> = _uiState.asStateFlow()

    // 原始消息列表，的主缓存（True Source）
    private var messages = emptyList<ChatMessage>()

    // 上次阅读时间：
    private var lastReadTime: Long = -1L

    /**
     * Translation target, EN until the init request returns; its code goes to toChatItem and to
     * translation requests.
     */
    private var language = TranslationLanguage.EN

    /**
     * Guards messages and both cursors. Every change copies the list and reassigns it, so two
     * unguarded coroutines, such as a poll result and a send, could each start from the same old
     * list and one would drop the other's change.
     */
    private val mutex = Mutex()

    // 轮询新消息 Flow
    @OptIn(ExperimentalCoroutinesApi::class)
    val pollingMessageFlow: Flow<Unit> = combine(_keyword, _isSearching) { keyword, isSearching ->
        keyword to isSearching
    }.flatMapLatest { (keyword, isSearching) ->
        if (isSearching) emptyFlow() else pollingChannelMessagesUseCase(PollingChannelMessagesUseCase.Params(roomId, keyword))
    }.onEach { result ->
        when (result) {
            is Result.Success -> handleMessages(channelMessages = result.data) { isUpdated ->
                if (isUpdated) scrollToBottom()
            }
            is Result.Failure -> Unit
        }
    }.map { }

    // 滚动事件：触发消息列表滚动动作（例如“滚动到底部”、“滚动到阅读提示”）
    val scrollEvents = MutableSharedFlow<ScrollEvent>()

    /**
     * The first message page is requested only from the channel details success handler; the
     * translation language and the profile load run alongside it.
     */
    init {
        loadChannelDetails(roomId)
        execute(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess { translationLanguage -> language = translationLanguage }
        }
        // Runs on every profile emission, not just the first, so a later profile change re-runs
        // the nickname and subscription check.
        executeFlow(observerUserProfileUseCase, dispatcher, NoParams) {
            onEach { profile ->
                currentUser = profile
                checkUserProfile(profile)
            }
        }
    }

    /**
     * Single entry point for UI events. SearchNext and SearchPrevious only shift the current
     * result index by one and leave the range check to moveToSearchResult.
     */
    fun onEvent(event: ChatEvent) {
        when (event) {
            is ChatEvent.Back -> markAsReadAndExit()
            is ChatEvent.ClearError -> clearError()
            is ChatEvent.SetSearchMode -> setSearchMode(event.isSearchMode)
            is ChatEvent.SetSettingsDialogVisible -> setSettingsDialogVisible(event.isVisible)
            is ChatEvent.SetReportDialogVisible -> setReportDialogVisible(event.isVisible)
            is ChatEvent.SetLeaveDialogVisible -> setLeaveDialogVisible(event.isVisible)
            is ChatEvent.OpenChannelInfo -> openChannelInfo()
            is ChatEvent.OpenNotice -> openNotice()
            is ChatEvent.Search -> searchMessages(event.keyword)
            is ChatEvent.SendMessage -> sendMessage(event.text)
            is ChatEvent.UpdateChannelSettings ->
                updateChannelSettings(event.nickname, event.profileImageUrl, event.isPushEnabled, event.theme)
            is ChatEvent.LoadPrevious -> prevCursor?.let { loadMessages(prev = it) }
            is ChatEvent.LoadNext -> nextCursor?.let { loadMessages(next = it) }
            is ChatEvent.UpdateInputText -> _uiState.update { it.copy(inputText = event.text) }
            is ChatEvent.SetMessageMenuVisible -> setMessageMenuVisible(event.isVisible, event.customId)
            is ChatEvent.ResendMessage -> resendMessage(event.customId)
            is ChatEvent.DeleteLocalMessage -> deleteLocalMessage(event.customId)
            is ChatEvent.DeleteMessage -> deleteMessage(event.messageId)
            is ChatEvent.ReportMessage -> openReport(event.message, event.reason)
            is ChatEvent.OpenLink -> openLink(event.url, event.byBrowser)
            is ChatEvent.OpenNoticeDetail -> openNoticeDetail(event.noticeId)
            is ChatEvent.OpenImageViewer -> openImageViewer(event.messageId, event.index)
            is ChatEvent.SearchNext -> moveToSearchResult(
                uiState.value.searchState.index + 1,
                uiState.value.searchState.keyword,
                uiState.value.searchState.results
            )
            is ChatEvent.SearchPrevious -> moveToSearchResult(
                uiState.value.searchState.index - 1,
                uiState.value.searchState.keyword,
                uiState.value.searchState.results
            )
            is ChatEvent.ShowChannelProfile -> showProfileDialog(
                uiState.value.channelName,
                uiState.value.channelProfileImageUrl,
                uiState.value.channelDescription,
                uiState.value.channelBackgroundImageUrl
            )
            is ChatEvent.ShowMemberProfile -> showMemberProfile(event.memberId)
            is ChatEvent.DismissDialog -> dismissDialog()
            is ChatEvent.TranslateMessage -> translateMessage(event.messageId)
            is ChatEvent.LeaveAdChannel -> leaveAdChannel(event.link)
            else -> Unit
        }
    }

    /**
     * On failure the first message page is never requested and only the error is put into state.
     */
    private fun loadChannelDetails(channelId: String) {
        execute(getChannelDetailsUseCase, dispatcher, channelId) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { details ->
                _uiState.update { it.copy(isLoading = false, channelDetails = details) }
                loadLatestMessages()
            }
            onFailure { error -> _uiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
        }
    }

    /**
     * Loads the newest page: prev and the anchor stay null, so handleMessages treats it as a
     * forward update and merges the page at the front of the list.
     */
    private fun loadLatestMessages(next: String? = null, size: Int = 20) {
        execute(getChannelMessagesUseCase, dispatcher, GetChannelMessagesUseCase.Params(roomId, size, null, next, null)) {
            showLoading(false)
            onSuccess { channelMessages -> handleMessages(next = next, channelMessages = channelMessages) }
            onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
        }
    }

    /**
     * Page loader for LoadPrevious, LoadNext and the refresh after leaving search; the flags pass
     * through unchanged so handleMessages can decide how to set the cursors.
     */
    private fun loadMessages(prev: String? = null, next: String? = null, isRefresh: Boolean = false, size: Int = 20) {
        execute(getChannelMessagesUseCase, dispatcher, GetChannelMessagesUseCase.Params(roomId, size, prev, next, null)) {
            showLoading(false)
            onSuccess { channelMessages ->
                handleMessages(prev = prev, next = next, isRefresh = isRefresh, channelMessages = channelMessages)
            }
            onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
        }
    }

    private fun handleMessages(
        prev: String? = null,
        next: String? = null,
        isRefresh: Boolean = false,
        channelMessages: ChatMessageResponse,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        launchWithCatch(dispatcher) {
            mutex.withLock {
                // A cursor changes only when its own direction was requested or on refresh; then
                // an empty page clears it, which stops paging that way. Example: LoadPrevious with
                // prev "p1" returning 20 messages and prevCursor "p2" sets prevCursor to "p2" and
                // keeps nextCursor; the same call returning no messages sets prevCursor to null.
                prevCursor = if (prev == null && !isRefresh) {
                    prevCursor
                } else if (channelMessages.messages.isEmpty()) {
                    null
                } else {
                    channelMessages.prevCursor
                }
                // Same rule for the forward cursor, keyed on next. Poll results pass neither
                // cursor nor refresh, so they never move either cursor.
                nextCursor = if (!isRefresh && next == null) {
                    nextCursor
                } else if (channelMessages.messages.isEmpty()) {
                    null
                } else {
                    channelMessages.nextCursor
                }
                // A refresh drops everything held, so the response replaces the list instead of
                // merging into it.
                if (isRefresh) {
                    _uiState.update { it.copy(chatItems = persistentListOf()) }
                    messages = emptyList()
                }
                // Only a request made with a prev cursor appends older messages at the end; every
                // other response is treated as newer and goes to the front.
                val isUpdated = orderMessages(channelMessages, isPrevious = prev != null)
                publishChatItems()
                // Called inside the lock after publishing, with whether anything new was added;
                // the poll uses it to scroll only when the list grew.
                onComplete?.invoke(isUpdated)
            }
        }
    }

    // 合并新消息，返回是否有新增消息
    private suspend fun orderMessages(channelMessages: ChatMessageResponse, isPrevious: Boolean = false): Boolean {
        // Order matters: pending local copies and deleted messages are removed before filtering,
        // so the filter compares against the cleaned list. A message the response marks deleted is
        // removed first; if its sender is not ARTIST it then passes the filter again as a new
        // entry, while an ARTIST message is dropped for good.
        removeSentLocalMessages(channelMessages)
        removeUpdatedMessages(channelMessages)
        val newMessages = filterNewMessages(channelMessages)
        val mergedMessages: MutableList<ChatMessage>
        // messages is newest first, so older pages go to the end and newer ones to the front.
        // Example: stored [m30, m29] plus an older page gives [m30, m29, ...page]; a poll page
        // gives [...page, m30, m29].
        if (isPrevious) {
            mergedMessages = messages.toMutableList()
            mergedMessages.addAll(newMessages)
        } else {
            mergedMessages = messages.toMutableList()
            mergedMessages.addAll(0, newMessages)
        }
        messages = mergedMessages
        // A deleted non-artist message re-added by the steps above also counts as new here.
        return newMessages.isNotEmpty()
    }

    /**
     * Local messages carry id -1L until the server has them; once a response holds a message with
     * the same customId, the local copy is dropped so the server copy takes its place without a
     * duplicate.
     */
    private fun removeSentLocalMessages(channelMessages: ChatMessageResponse) {
        val list = messages.toMutableList()
        list.removeIf { message ->
            message.id == -1L && channelMessages.messages.any { it.customId == message.customId }
        }
        messages = list
    }

    private fun removeUpdatedMessages(channelMessages: ChatMessageResponse) {
        val list = messages.toMutableList()
        list.removeIf { message ->
            channelMessages.messages.any { it.id == message.id && it.isDeleted }
        }
        messages = list
    }

    // 过滤已存在的消息和被艺人删除的消息
    private fun filterNewMessages(channelMessages: ChatMessageResponse): List<ChatMessage> {
        // A message already stored under its id is kept as stored and the incoming copy is
        // ignored, so changes other than deletion are not picked up here.
        val newMessages = channelMessages.messages.filter { message ->
            messages.firstOrNull { it.id == message.id } == null &&
                (!message.isDeleted || message.senderType != SenderType.ARTIST)
        }
        // distinctBy keeps the first occurrence of each id within the response itself.
        return removeDuplicates(newMessages)
    }

    private fun removeDuplicates(chatMessagesList: List<ChatMessage>): List<ChatMessage> =
        chatMessagesList.distinctBy { it.id }

    // 生成列表项：日期分隔、连续消息分组、“读到这里”提示
    private suspend fun publishChatItems() {
        // Builds from oldest to newest because headers and grouping compare each message with its
        // chronological neighbours, then reverses at the end to match the newest-first list.
        val chatItems = mutableListOf<ChatItem>()
        val orderedMessages = messages.reversed()
        var previousDate: Date? = null
        // The read marker goes after the newest server message (id above zero) whose timestamp is
        // at or before lastReadTime; it is left out while a search result window is shown.
        var readUpHereMessageId = if (!isSearchResultLoaded) {
            orderedMessages.lastOrNull { it.timestamp <= lastReadTime && it.id > 0L }?.id ?: -1L
        } else {
            -1L
        }
        for ((index, message) in orderedMessages.withIndex()) {
            // A date header goes before the first message and wherever DateComparator.compare
            // reports a difference from the previous message's date.
            if (previousDate == null || DateComparator.compare(message.createdAt, previousDate) != 0) {
                chatItems.add(ChatItem.DateHeader(message.createdAt.time))
            }
            // A message starts a group unless the previous one has the same sender and falls in
            // the same minute. Example: one user at 10:00:05 and 10:00:50 forms one group; a third
            // message at 10:01:02 starts a new one.
            val isFirstInGroup = if (index != 0) {
                val previousMessage = orderedMessages[index - 1]
                !(message.createdAt.isSameMinuteAs(previousMessage.createdAt) && message.userId == previousMessage.userId)
            } else {
                true
            }
            // Mirrors the check above against the next message; the last message always ends a
            // group, and a lone message is both first and last.
            val isLastInGroup = !(index != orderedMessages.size - 1 &&
                message.createdAt.isSameMinuteAs(orderedMessages[index + 1].createdAt) &&
                message.userId == orderedMessages[index + 1].userId)
            chatItems.add(message.toChatItem(isFirstInGroup, isLastInGroup, language.code))
            // Reset to -1L so the label is added at most once.
            if (!isSearchResultLoaded && readUpHereMessageId > 0L && message.id == readUpHereMessageId) {
                chatItems.add(ChatItem.ReadUpHereLabel)
                readUpHereMessageId = -1L
            }
            previousDate = message.createdAt
        }
        // After reversal a date header follows the messages of its date and the read label sits
        // just before its message, in newest-first order.
        val reversedItems = chatItems.reversed()
        // Skips the state update when the rebuilt list equals the published one, so an unchanged
        // poll emits no new state.
        if (reversedItems != uiState.value.chatItems) {
            _uiState.update { it.copy(chatItems = reversedItems.toImmutableList()) }
        }
    }

    /**
     * Compares whole minutes since the epoch. Example: 125000 / 60000 and 179999 / 60000 are both
     * 2, so they match; 180000 gives 3 and does not.
     */
    private fun Date.isSameMinuteAs(date: Date): Boolean = time / 60000L == date.time / 60000L

    /**
     * Indexes outside results show search_no_more_result and load nothing. Example: with 3 results
     * at index 2, SearchNext asks for 3 and fails the bound check; SearchPrevious at index 0 asks
     * for -1 and fails too.
     */
    private fun moveToSearchResult(index: Int, keyword: String, results: ImmutableList<SearchResult>) {
        if (index >= 0 && index < results.size) {
            // Fetches a 20-message page anchored on the hit's message id, passed as the last
            // parameter with both cursors null.
            execute(
                getChannelMessagesUseCase,
                dispatcher,
                GetChannelMessagesUseCase.Params(roomId, 20, null, null, results[index].messageId.toString())
            ) {
                showLoading(false)
                onSuccess { channelMessages ->
                    isSearchResultLoaded = true
                    // The search state moves to the new index only on success, so a failed jump
                    // keeps the previous position.
                    _uiState.update {
                        it.copy(searchState = it.searchState.copy(index = index, keyword = keyword, results = results))
                    }
                    // A refresh replaces the whole list and resets both cursors from this window;
                    // the scroll runs from onComplete, so only after the new items are published.
                    handleMessages(isRefresh = true, channelMessages = channelMessages) {
                        scrollToMessage(results[index].messageId)
                    }
                }
                onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
            }
            return
        }
        _uiState.update { it.copy(error = ErrorUiState(R.string.search_no_more_result)) }
    }

    private fun markAsRead(onComplete: () -> Unit) {
        // Marks read up to the newest stored server message (messages is newest first), or the
        // current time when there is none.
        execute(
            markReadMessageUseCase,
            dispatcher,
            MarkReadMessageUseCase.Params.ByTime(roomId, messages.firstOrNull { it.id > 0L }?.timestamp ?: System.currentTimeMillis())
        ) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            // onComplete runs on success and failure alike, so a failed read mark never keeps the
            // user on the screen.
            onSuccess { onComplete() }
            onFailure { onComplete() }
        }
    }

    private fun markAsReadAndExit() {
        markAsRead { popBackStack() }
    }

    /**
     * 发送文本消息
     */
    private fun sendMessage(text: String) {
        // The trimmed text is what gets checked, sent and shown, so whitespace-only input sends
        // nothing.
        val sendableMessage = text.trim()
        if (sendableMessage.isBlank()) return

        // The local copy's customId is the request id sent to the server; a later page carrying
        // the same customId replaces it in removeSentLocalMessages.
        val localMessage = createLocalMessage(sendableMessage)
        execute(sendMessageUseCase, dispatcher, SendMessageUseCase.Params(localMessage.customId, roomId, sendableMessage)) {
            showLoading(false)
            // The optimistic insert happens when the request starts, at the front of the
            // newest-first list, and scrolls once published.
            onStart {
                launchWithCatch(dispatcher) {
                    mutex.withLock {
                        messages = listOf(localMessage) + messages
                        publishChatItems()
                    }
                    scrollToBottom()
                }
            }
            onSuccess { scrollToBottom() }
            // On failure the local copy stays in the list marked FAILED, which keeps it reachable
            // by customId for resendMessage or deleteLocalMessage.
            onFailure { error ->
                launchWithCatch(dispatcher) {
                    mutex.withLock {
                        messages = messages.map {
                            if (it.customId == localMessage.customId) it.copy(status = ChatMessageStatus.FAILED) else it
                        }
                        publishChatItems()
                    }
                }
                // ApiException codes map to specific messages through toErrorMessageRes; any other
                // error goes through the shared toErrorUiState.
                if (error is ApiException) {
                    _uiState.update { it.copy(error = ErrorUiState(error.toErrorMessageRes())) }
                } else {
                    _uiState.update { it.copy(error = toErrorUiState(error)) }
                }
            }
        }
    }

    /**
     * The default request id is a random UUID with the dashes removed, so each call gets a new
     * customId.
     */
    private fun createLocalMessage(
        message: String,
        requestId: String = UUID.randomUUID().toString().replace("-", "")
    ): ChatMessage {
        // id -1L marks the message as local and unsent, which removeSentLocalMessages and the read
        // marker's id check rely on. Sender details come from the last observed profile and are
        // empty strings if none has arrived.
        return ChatMessage(
            -1L,
            requestId,
            MessageType.NORMAL,
            SenderType.FAN,
            currentUser?.nickname ?: "",
            currentUser?.memberId ?: "",
            "",
            "",
            "",
            "",
            listOf(MessageItem.Text(message, emptyMap())),
            false,
            0L,
            Calendar.getInstance().time,
            ChatMessageStatus.SENDING
        )
    }

    /**
     * Codes other than the two constants fall back to the generic send failure message.
     */
    private fun ApiException.toErrorMessageRes(): Int = when (code) {
        ERROR_CODE_TOO_MANY_REQUESTS -> R.string.error_too_many_requests
        ERROR_CODE_CHAT_UNAVAILABLE -> R.string.error_chat_unavailable
        else -> R.string.error_send_message_failed
    }

    /**
     * Only a message whose first item is text can be resent; otherwise nothing happens. The failed
     * copy is removed under the lock first, then sendMessage creates a fresh local message with a
     * new customId, so the list never holds both.
     */
    private fun resendMessage(customId: String) {
        val textItem = messages.firstOrNull { it.customId == customId }?.items?.firstOrNull() as? MessageItem.Text
        textItem?.text?.let { text ->
            launchWithCatch(dispatcher) {
                mutex.withLock {
                    messages = messages.filterNot { it.customId == customId }
                    publishChatItems()
                }
                sendMessage(text)
            }
        }
    }

    /**
     * Removes only the local entry, with no server call, matched by customId.
     */
    private fun deleteLocalMessage(customId: String) {
        launchWithCatch(dispatcher) {
            mutex.withLock {
                messages = messages.filterNot { it.customId == customId }
                publishChatItems()
            }
        }
    }

    /**
     * The list changes only after the server confirms the deletion; on failure the message stays
     * and an error is shown.
     */
    private fun deleteMessage(messageId: Long) {
        execute(deleteMessageUseCase, dispatcher, DeleteMessageUseCase.Params(roomId, messageId)) {
            onSuccess {
                launchWithCatch(dispatcher) {
                    mutex.withLock {
                        messages = messages.filterNot { it.id == messageId }
                        publishChatItems()
                    }
                }
            }
            onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
        }
    }

    private fun searchMessages(keyword: String) {
        // Keywords shorter than two characters are rejected before any request: "a" fails, "ab"
        // passes.
        if (keyword.length < 2) {
            _uiState.update { it.copy(error = ErrorUiState(R.string.search_keyword_too_short)) }
            return
        }
        execute(searchMessageUseCase, dispatcher, SearchMessageUseCase.Params(roomId, keyword)) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            // An empty result list is shown as an error; otherwise the view jumps to the first hit
            // at index 0.
            onSuccess { results ->
                _uiState.update { it.copy(isLoading = false) }
                if (results.isEmpty()) {
                    _uiState.update { it.copy(error = ErrorUiState(R.string.search_no_more_result)) }
                } else {
                    moveToSearchResult(0, keyword, results.toImmutableList())
                }
            }
            onFailure { error -> _uiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
        }
    }

    private fun openNotice() {
        appNavigator.navigate(NoticeDestination.invoke())
    }

    private fun translateMessage(messageId: Long) {
        // Requests translation into the current translation language; the result is stored on the
        // message with the same id and shown after the rebuild.
        execute(translateMessageUseCase, dispatcher, TranslateMessageUseCase.Params(messageId, language.code)) {
            onSuccess { translatedText ->
                launchWithCatch(dispatcher) {
                    mutex.withLock {
                        messages = messages.map {
                            if (it.id == messageId) it.copy(translatedText = translatedText) else it
                        }
                        publishChatItems()
                    }
                }
            }
            onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
        }
    }

    /**
     * The theme is sent by its code; success closes any open dialog.
     */
    private fun updateChannelSettings(nickname: String, profileImageUrl: String, isPushEnabled: Boolean, theme: ChatTheme) {
        execute(
            updateChannelSettingsUseCase,
            dispatcher,
            UpdateChannelSettingsUseCase.Params(roomId, profileImageUrl, nickname, isPushEnabled, theme.code)
        ) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { _uiState.update { it.copy(isLoading = false, dialog = ChatRoomDialog.None) } }
            onFailure { error -> _uiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
        }
    }

    private fun openNoticeDetail(noticeId: String) {
        launchWithCatch(dispatcher) {
            // The notice URL goes through openLink, so it also gets the language and token and
            // still opens externally if it contains onelink.me.
            val noticeUrl = getNoticeUrlUseCase(noticeId)
            openLink(noticeUrl, byBrowser = false)
        }
    }

    // 链接附加语言与 token；onelink 或指定浏览器时用外部浏览器打开
    private fun openLink(url: String, byBrowser: Boolean) {
        launchWithCatch(dispatcher) {
            // This is the app language from GetCurrentLanguageUseCase, not the translation
            // language held in language.
            val languageCode = getCurrentLanguageUseCase(NoParams).code
            val accessToken = getAccessTokenUseCase(NoParams)
            val link = LinkBuilder.build(url, languageCode, accessToken)
            if (!byBrowser && !link.contains("onelink.me")) {
                appNavigator.navigate(WebViewDestination.create(url = link))
            } else {
                appNavigator.openBrowser(link)
            }
        }
    }

    /**
     * Only the first content, and only if it is text, becomes the report text; any other message
     * reports an empty string.
     */
    private fun openReport(message: ChatItem.Message, reason: String) {
        val textContent = message.contents.firstOrNull() as? ChatItemContent.Text
        val text = textContent?.text ?: ""
        appNavigator.navigate(ReportDestination.create(message.messageId, reason, text, message.type.name, roomId))
    }

    private fun openChannelInfo() {
        _uiState.update { it.copy(dialog = ChatRoomDialog.None) }
        appNavigator.navigate(ChannelInfoDestination.create(roomId))
    }

    private fun openImageViewer(messageId: Long, index: Int) {
        appNavigator.navigate(ImageViewerDestination.create(roomId, messageId, index))
    }

    // 滚动到底部
    private fun scrollToBottom() {
        // Waits 200 ms before emitting, after the state update that asked for the scroll.
        // scrollEvents has no replay or buffer, so an event emitted while nothing collects is lost
        // rather than queued.
        launchWithCatch(dispatcher) {
            delay(200L)
            // -1L here stands for the bottom of the list, not a real message id.
            scrollEvents.emit(ScrollEvent.Message(-1L))
        }
    }

    private fun scrollToMessage(messageId: Long) {
        launchWithCatch(dispatcher) {
            delay(200L)
            scrollEvents.emit(ScrollEvent.Message(messageId))
        }
    }

    // 滚动到“阅读提示”
    private fun scrollToReadUpHereLabel() {
        launchWithCatch(dispatcher) {
            delay(200L)
            scrollEvents.emit(ScrollEvent.ReadUpHere)
        }
    }

    private fun clearError() {
        _uiState.update { it.copy(error = ErrorUiState.none()) }
    }

    private fun dismissDialog() {
        _uiState.update { it.copy(dialog = ChatRoomDialog.None) }
    }

    private fun setSettingsDialogVisible(isVisible: Boolean) {
        _uiState.update { it.copy(dialog = if (isVisible) ChatRoomDialog.Settings else ChatRoomDialog.None) }
    }

    private fun setLeaveDialogVisible(isVisible: Boolean) {
        _uiState.update { it.copy(dialog = if (isVisible) ChatRoomDialog.LeaveConfirm else ChatRoomDialog.None) }
    }

    private fun setReportDialogVisible(isVisible: Boolean) {
        _uiState.update { it.copy(dialog = if (isVisible) ChatRoomDialog.Report else ChatRoomDialog.None) }
    }

    private fun showProfileDialog(name: String, profileImageUrl: String, description: String, backgroundImageUrl: String) {
        _uiState.update {
            it.copy(dialog = ChatRoomDialog.Profile(name, profileImageUrl, description, backgroundImageUrl))
        }
    }

    private fun setMessageMenuVisible(isVisible: Boolean, customId: String) {
        _uiState.update {
            it.copy(dialog = if (isVisible) ChatRoomDialog.MessageMenu(customId) else ChatRoomDialog.None)
        }
    }

    // 退出搜索模式时，若正在显示搜索结果则重新加载最新消息
    private fun setSearchMode(isSearchMode: Boolean) {
        // Any mode change resets the search state; leaving search while a result window is shown
        // clears the list and reloads with isRefresh, so both cursors restart from the fresh page
        // instead of the search window.
        _uiState.update { it.copy(isSearchMode = isSearchMode, searchState = SearchState.initial()) }
        // Also pauses or resumes polling through pollingMessageFlow.
        _isSearching.value = isSearchMode
        if (!isSearchMode && isSearchResultLoaded) {
            _uiState.update { it.copy(chatItems = persistentListOf()) }
            isSearchResultLoaded = false
            loadMessages(isRefresh = true)
        }
    }

    /**
     * A user who still needs a nickname gets the dialog and no subscription request; the
     * subscription loads only when a profile without that flag arrives.
     */
    private fun checkUserProfile(profile: CurrentUser) {
        if (profile.needNickname) {
            _uiState.update { it.copy(nicknameDialogState = NicknameDialogState.SHOW) }
        } else {
            loadSubscription()
        }
    }

    private fun loadSubscription() {
        execute(getCurrentSubscriptionUseCase, dispatcher, Unit) {
            onSuccess { subscription -> _uiState.update { it.copy(subscription = subscription) } }
            // Errors here go through handleError, unlike the other requests, which build the error
            // state directly with toErrorUiState.
            onFailure { error -> handleError(error) { errorUiState -> _uiState.update { it.copy(error = errorUiState) } } }
        }
    }

    private fun showMemberProfile(memberId: String) {
        // Outside group channels every member tap shows the channel's own profile.
        if (uiState.value.channelType != ChannelType.GROUP) {
            showProfileDialog(
                uiState.value.channelName,
                uiState.value.channelProfileImageUrl,
                uiState.value.channelDescription,
                uiState.value.channelBackgroundImageUrl
            )
            return
        }
        // A cached entry is shown at once without a request.
        if (_groupChannelCache.containsKey(memberId)) {
            val privateChannel = _groupChannelCache[memberId]
            if (privateChannel != null) {
                showProfileDialog(
                    privateChannel.name,
                    privateChannel.profileImageUrl,
                    privateChannel.description,
                    privateChannel.backgroundImageUrl
                )
            }
            return
        }
        execute(getPrivateChannelUseCase, dispatcher, memberId) {
            onStart { _uiState.update { it.copy(isLoading = true) } }
            onSuccess { privateChannel ->
                _uiState.update { it.copy(isLoading = false) }
                _groupChannelCache[memberId] = privateChannel
                showProfileDialog(
                    privateChannel.name,
                    privateChannel.profileImageUrl,
                    privateChannel.description,
                    privateChannel.backgroundImageUrl
                )
            }
            onFailure { error -> _uiState.update { it.copy(isLoading = false, error = toErrorUiState(error)) } }
        }
    }

    private fun leaveAdChannel(link: String) {
        // Does nothing outside AD channels. After leaving, the link opens through openLink in the
        // in-app web view unless it contains onelink.me; a failed leave opens nothing.
        if (uiState.value.channelType != ChannelType.AD) {
            return
        }
        execute(leaveChatChannelUseCase, dispatcher, roomId) {
            onSuccess { openLink(link, byBrowser = false) }
            onFailure { error -> _uiState.update { it.copy(error = toErrorUiState(error)) } }
        }
    }

    companion object {
        /**
         * Compared with ApiException.code in toErrorMessageRes.
         */
        const val ERROR_CODE_TOO_MANY_REQUESTS = "common_429"
        const val ERROR_CODE_CHAT_UNAVAILABLE = "chat_1004"
    }
}
