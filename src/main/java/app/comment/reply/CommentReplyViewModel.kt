package co.evlera.zenvarex.feature.calendar.reply

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import base.BaseViewModel
import base.ErrorUiState
import calendar.DeleteCommentUseCase
import calendar.GetCalendarActionsUseCase
import calendar.GetEventCommentRepliesUseCase
import calendar.GetEventCommentUseCase
import calendar.PerformCalendarActionUseCase
import calendar.PostCommentUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import destination.HomeDestination
import dispatchers.AppDispatchers
import dispatchers.Dispatcher
import domain.CalendarAction
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import message.MarkReadMessageUseCase
import model.CommentReplyBottomSheet
import model.CommentReplyUiState
import model.CommentUiModel
import model.toUiModel
import navigation.AppNavigator
import push.PushEvent
import push.PushManager
import resources.R
import result.ApiException
import result.DataResult
import shared.ObserveUserProfileUseCase
import shared.TranslateTextUseCase
import usecase.NoParams
import util.FlowCombiner

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CommentReplyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    pushManager: PushManager,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    private val getCalendarActionsUseCase: GetCalendarActionsUseCase,
    @Dispatcher(appDispatchers = AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val getEventCommentUseCase: GetEventCommentUseCase,
    private val getEventCommentRepliesUseCase: GetEventCommentRepliesUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val translateTextUseCase: TranslateTextUseCase,
    private val appNavigator: AppNavigator,
    private val performCalendarActionUseCase: PerformCalendarActionUseCase,
    private val postCommentUseCase: PostCommentUseCase,
    private val markReadMessageUseCase: MarkReadMessageUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * A missing argument falls back to 0L, and every request below is then made with that id.
     */
    private val eventId = savedStateHandle.get<Long>("event_id") ?: 0L

    private val commentId = savedStateHandle.get<Long>("comment_id_arg") ?: 0L

    // comment id -> (translation shown, translated text)
    private val translatedTextsState = MutableStateFlow<Map<Long, Pair<Boolean, String>>>(emptyMap())
    private val rootCommentState = MutableStateFlow<CommentUiModel?>(null)
    private val deletedReplyIds = MutableStateFlow<Set<Long>>(emptySet())
    private val translatingCommentIds = MutableStateFlow<Set<Long>>(emptySet())
    private val hiddenReplyIds = MutableStateFlow<Set<Long>>(emptySet())
    private val uiState = MutableStateFlow(CommentReplyUiState())
    private val uiStateFlow = uiState.asStateFlow()

    /**
     * replay = 1 lets a request emitted before the paging flow subscribes still start a load.
     * DROP_OLDEST keeps tryEmit from ever failing, and back-to-back requests collapse into one
     * pending request.
     */
    private val ownReplyFetchRequest = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val allRepliesLoadRequest = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val repliesLoadRequest = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val commentsRefreshRequest = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Each fetch request restarts the paging source through flatMapLatest. Translation and
     * in-progress state are reapplied whenever either set changes, without reloading the pages.
     */
    private val ownReplyFetchState: StateFlow<PagingData<CommentUiModel>> = FlowCombiner.combineThree(
        ownReplyFetchRequest.flatMapLatest { getEventCommentRepliesUseCase(eventId, commentId) },
        translatedTextsState,
        translatingCommentIds,
    ) { pagingData, translations, translatingIds ->
        pagingData.map { reply ->
            val translation = translations[reply.id]
            if (translation != null && translation.first) {
                reply.copy(displayText = translation.second, isTranslating = reply.id in translatingIds)
            } else {
                reply.copy(isTranslating = reply.id in translatingIds)
            }
        }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Hidden ids are filtered after the translation mapping. Both deleted replies and replies
     * acted on with a successful calendar action are hidden here.
     */
    private val allRepliesLoadState: StateFlow<PagingData<CommentUiModel>> = FlowCombiner.combineThree(
        allRepliesLoadRequest.flatMapLatest { getEventCommentRepliesUseCase(eventId, commentId) },
        translatedTextsState,
        translatingCommentIds,
    ) { pagingData, translations, translatingIds ->
        pagingData.map { reply ->
            val translation = translations[reply.id]
            if (translation != null && translation.first) {
                reply.copy(displayText = translation.second, isTranslating = reply.id in translatingIds)
            } else {
                reply.copy(isTranslating = reply.id in translatingIds)
            }
        }
    }
        .combine(hiddenReplyIds) { pagingData, hiddenIds ->
            pagingData.filter { it.id !in hiddenIds }
        }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Deleted replies are dropped before mapping. Replies hidden by a calendar action still appear
     * in this flow.
     */
    private val repliesRefreshState: StateFlow<PagingData<CommentUiModel>> = FlowCombiner.combineFour(
        repliesLoadRequest.flatMapLatest { getEventCommentRepliesUseCase(eventId, commentId) },
        translatedTextsState,
        translatingCommentIds,
        deletedReplyIds,
    ) { pagingData, translations, translatingIds, deletedIds ->
        pagingData
            .filter { it.id !in deletedIds }
            .map { reply ->
                val translation = translations[reply.id]
                if (translation != null && translation.first) {
                    reply.copy(displayText = translation.second, isTranslating = reply.id in translatingIds)
                } else {
                    reply.copy(isTranslating = reply.id in translatingIds)
                }
            }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * getRootComment subscribes to commentsRefreshRequest here, and refreshAll then emits the
     * first request for it and for the three reply flows.
     */
    init {
        markReadOwnReplyComment()
        getRootComment(commentId)
        refreshAll()

        execute(observerUserProfileUseCase, dispatcher, NoParams) {
            onSuccess { profile ->
                uiState.update { it.copy(userId = profile.id) }
            }
        }

        pushManager.observePushEvents()
            .onEach { event ->
                if ((event as? PushEvent.CommentReply)?.commentId == commentId.toString()) {
                    refreshAll()
                }
            }
            .launchIn(viewModelScope)

        // Applies the translation state to the root comment shown in the ui state
        FlowCombiner.combineThree(
            rootCommentState.filterNotNull().distinctUntilChanged(),
            translatedTextsState,
            translatingCommentIds,
        ) { rootComment, translations, translatingIds ->
            val isTranslating = translatingIds.contains(rootComment.id)
            val translation = translations[rootComment.id]
            // The translated text replaces displayText only while its shown flag is true.
            // Otherwise the root comment keeps its own displayText.
            val updated = if (translations.containsKey(rootComment.id) && translation != null && translation.first) {
                rootComment.copy(
                    displayText = translations[rootComment.id]?.second ?: "",
                    isTranslating = isTranslating,
                )
            } else {
                rootComment.copy(isTranslating = isTranslating)
            }
            uiState.update { it.copy(rootComment = updated) }
        }
            .flowOn(dispatcher)
            .launchIn(backgroundScope)
    }

    private fun fetchOwnReply() {
        ownReplyFetchRequest.tryEmit(Unit)
    }

    private fun fetchReplies() {
        repliesLoadRequest.tryEmit(Unit)
    }

    private fun fetchAllReplies() {
        allRepliesLoadRequest.tryEmit(Unit)
    }

    /**
     * Unknown error codes fall back to the generic message.
     */
    private fun ApiException.toMessageRes(): Int = when (errorCode) {
        "common_429" -> R.string.error_too_many_requests
        "calendar_1004" -> R.string.error_calendar_1004
        else -> R.string.error_common
    }

    fun clearTransientState() {
        uiState.update { it.copy(bottomSheet = CommentReplyBottomSheet.Hidden) }
    }

    fun showErrorDialog() {
        uiState.update { it.copy(error = ErrorUiState.generic()) }
    }

    fun getOwnReplyFlow(): StateFlow<PagingData<CommentUiModel>> = ownReplyFetchState

    fun getRepliesFlow(): StateFlow<PagingData<CommentUiModel>> = allRepliesLoadState

    fun getTranslatedRepliesFlow(): StateFlow<PagingData<CommentUiModel>> = repliesRefreshState

    /**
     * Each call adds one more collector on commentsRefreshRequest. Because of replay, a new
     * collector immediately refetches for the last request, and every later request runs one fetch
     * per call made.
     */
    fun getRootComment(commentId: Long) {
        commentsRefreshRequest
            .onEach {
                uiState.update { it.copy(loading = true) }
                val result = getEventCommentUseCase(commentId)
                if (result is DataResult.Success) {
                    uiState.update { it.copy(loading = false) }
                    rootCommentState.value = result.data.toUiModel()
                } else if (result is DataResult.Failure) {
                    handleError(result.throwable) { error ->
                        uiState.update { it.copy(error = toErrorUiState(error)) }
                    }
                }
            }
            .onCompletion { uiState.update { it.copy(loading = false) } }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    fun getUiStateFlow(): StateFlow<CommentReplyUiState> = uiStateFlow

    /**
     * Marks the root comment read once both the user id and the root comment are known. Any later
     * change to the pair, including a copy made by a translation toggle, marks it again.
     */
    fun markReadOwnReplyComment() {
        uiState
            .map { it.userId to it.rootComment }
            .distinctUntilChanged()
            .filter { (userId, rootComment) -> userId != null && rootComment != null }
            .onEach { (_, rootComment) ->
                if (rootComment != null) {
                    markReadMessageUseCase(MarkReadMessageUseCase.Params.Comment(rootComment.id))
                }
            }
            .launchIn(viewModelScope)
    }

    fun deleteComment(commentId: Long) {
        execute(deleteCommentUseCase, dispatcher, DeleteCommentUseCase.Params(commentId)) {
            onSuccess { result ->
                if (result is DataResult.Success) {
                    // A successful delete removes the reply from both the all-replies and the
                    // translated-replies flows. The own-reply flow is not filtered.
                    deletedReplyIds.update { it + commentId }
                    hiddenReplyIds.update { it + commentId }
                    clearTransientState()
                }
            }
        }
    }

    fun performCalendarAction(commentId: Long, performAction: CalendarAction) {
        execute(
            performCalendarActionUseCase,
            dispatcher,
            PerformCalendarActionUseCase.Params(commentId, performAction),
        ) {
            onSuccess { result ->
                if (result is DataResult.Success) {
                    // A successful action removes the reply only from the all-replies flow.
                    hiddenReplyIds.update { it + commentId }
                } else if (result is DataResult.Failure) {
                    val throwable = result.throwable
                    if (throwable is ApiException) {
                        showToast(throwable.toMessageRes())
                    } else {
                        uiState.update { it.copy(error = toErrorUiState(throwable)) }
                    }
                }
            }
        }
    }

    fun postComment(commentText: String) {
        // Blank input never reaches the server. Other text is sent trimmed, so "  hi \n" is posted
        // as "hi".
        if (commentText.isBlank()) {
            return
        }
        execute(
            postCommentUseCase,
            dispatcher,
            PostCommentUseCase.Params(eventId, commentId, commentText.trim()),
        ) {
            onStart {
                uiState.update { it.copy(loading = true) }
            }
            onSuccess { result ->
                uiState.update { it.copy(loading = false) }
                if (result is DataResult.Success) {
                    // Only the all-replies flow is reloaded after posting, and the other reply
                    // flows keep their current pages.
                    fetchAllReplies()
                } else if (result is DataResult.Failure) {
                    val throwable = result.throwable
                    if (throwable is ApiException) {
                        showToast(throwable.toMessageRes())
                    }
                }
            }
            onError {
                uiState.update { it.copy(loading = false) }
            }
        }
    }

    fun navigateToHome() {
        appNavigator.navigate(HomeDestination())
    }

    fun onTranslateComment(commentUiModel: CommentUiModel) {
        launchOn(dispatcher) {
            // The first tap on a comment translates it, and later taps only toggle. A failed
            // translation adds no entry, so the next tap requests it again.
            if (!translatedTextsState.value.containsKey(commentUiModel.id)) {
                execute(
                    translateTextUseCase,
                    dispatcher,
                    TranslateTextUseCase.Params(commentUiModel.content, commentUiModel.languageCode, commentUiModel.id),
                ) {
                    onStart {
                        translatingCommentIds.update { it + commentUiModel.id }
                    }
                    onSuccess { result ->
                        translatingCommentIds.update { it - commentUiModel.id }
                        if (result is DataResult.Success) {
                            translatedTextsState.update { it + (commentUiModel.id to Pair(true, result.data)) }
                        }
                    }
                    onError {
                        translatingCommentIds.update { it - commentUiModel.id }
                    }
                }
            } else {
                // toggle between the original and the translated text
                translatedTextsState.update { translations ->
                    val current = translations.toMutableMap()
                    // The key was present at the check above, and entries are only ever added to
                    // this map, so the lookup cannot be null here.
                    val translation = current[commentUiModel.id]!!
                    // Only the shown flag flips and the cached text stays, so (true, "Hola")
                    // becomes (false, "Hola") and toggling never calls the translator again.
                    current[commentUiModel.id] = Pair(!translation.first, translation.second)
                    current
                }
            }
        }
    }

    fun setDeleteTarget(commentId: Long) {
        uiState.update { it.copy(bottomSheet = CommentReplyBottomSheet.DeleteTarget(commentId)) }
    }

    fun showReplyMenu(commentUiModel: CommentUiModel) {
        // The bottom sheet opens only on Success. Loading is cleared on success and on error.
        execute(getCalendarActionsUseCase, dispatcher, commentUiModel.id) {
            onStart {
                uiState.update { it.copy(loading = true) }
            }
            onSuccess { result ->
                uiState.update { it.copy(loading = false) }
                if (result is DataResult.Success) {
                    uiState.update {
                        it.copy(bottomSheet = CommentReplyBottomSheet.Actions(commentUiModel, result.data))
                    }
                }
            }
            onError {
                uiState.update { it.copy(loading = false) }
            }
        }
    }

    fun showCommentMenu(commentUiModel: CommentUiModel) {
        uiState.update { it.copy(bottomSheet = CommentReplyBottomSheet.CommentMenu(commentUiModel)) }
    }

    fun showDeleteMenu(commentId: Long) {
        uiState.update { it.copy(bottomSheet = CommentReplyBottomSheet.DeleteMenu(commentId)) }
    }

    /**
     * Each request replaces its pending one, so repeated refreshes before collection trigger a
     * single load per flow.
     */
    fun refreshAll() {
        refreshComments()
        fetchOwnReply()
        fetchAllReplies()
        fetchReplies()
    }

    fun refreshComments() {
        commentsRefreshRequest.tryEmit(Unit)
    }
}
