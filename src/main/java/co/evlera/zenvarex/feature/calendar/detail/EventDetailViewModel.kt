/*
 * Backs an event detail screen: it loads the event into one EventUiState flow and runs comment
 * operations such as post, delete, report, action lookup and translation. It also exposes three
 * paged comment streams, each re-querying the comment list whenever the saved event id is non-zero
 * and that stream's own refresh trigger fires. All three streams are overlaid with the shared
 * translationStates and pendingCommentIds. commentsState is also combined with deletedIds, and
 * translatedCommentState with reportIds. Server writes end by firing a refresh trigger rather than
 * editing paged data, and detail translation swaps cached models kept in translatedDetails.
 */
package co.evlera.zenvarex.feature.calendar.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import base.BaseViewModel
import base.ErrorUiState
import calendar.CalendarActionsUseCase
import calendar.DeleteCommentUseCase
import calendar.DeleteCommentUseCase.DeleteCommentRequest
import calendar.EventCommentListUseCase
import calendar.EventDetailUseCase
import calendar.EventDetailUseCase.EventDetailRequest
import calendar.PerformCalendarActionUseCase
import calendar.PerformCalendarActionUseCase.PerformActionRequest
import calendar.PostCommentUseCase
import calendar.PostCommentUseCase.PostCommentRequest
import comment.CommentPagingMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import di.AppDispatchers
import di.DispatcherType
import domain.ObserveUserProfileUseCase
import domain.TranslateTextUseCase
import domain.TranslateTextUseCase.TranslateRequest
import java.util.concurrent.ConcurrentHashMap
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
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import model.CalendarAction
import model.TextType
import navigation.AppNavigator
import network.ApiException
import network.Result
import notice.NoticeDestination
import push.PushEvent
import push.PushManager
import resources.R
import routes.NavigationRoutes
import ui.CommentDialogState
import ui.CommentUiModel
import ui.EventDetailUiModel
import ui.EventUiState
import ui.TranslationStatus
import usecase.ExecuteOnce

/**
 * Collaborators come from Hilt; dispatcher is the Default-typed dispatcher that every use case
 * call and upstream flow below runs on.
 */
@HiltViewModel
class EventDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    pushManager: PushManager,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    private val getCalendarActionsUseCase: CalendarActionsUseCase,
    @AppDispatchers(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val getEventCommentListUseCase: EventCommentListUseCase,
    private val getEventDetailUseCase: EventDetailUseCase,
    private val postCommentUseCase: PostCommentUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val translateTextUseCase: TranslateTextUseCase,
    private val performCalendarActionUseCase: PerformCalendarActionUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Read once at construction and defaulting to 0 when the argument is absent; unlike the paged
     * streams, which watch the key and skip 0, loadDetail and postComment use this value as is.
     */
    private val eventId: Long = savedStateHandle["event_id"] ?: 0L
    /**
     * Holds at most two entries, ORIGINAL and TRANSLATED. It is concurrent because the translation
     * coroutine writes to it on dispatcher while translateCardDetail reads it from the caller's
     * thread.
     */
    private val translatedDetails = ConcurrentHashMap<TranslationStatus, EventDetailUiModel>()
    /**
     * Ids only ever grow here, added by markCommentDeleted; nothing removes them, even after a
     * refresh.
     */
    private val deletedIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Filled by markCommentReported, including after a successful performCalendarAction.
     */
    private val reportIds = MutableStateFlow<Set<Long>>(emptySet())
    private val _uiState = MutableStateFlow(EventUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Comment id to (showing translated, translated text). An entry appears only after a
     * successful translation, and later taps just flip the Boolean, e.g. absent → (true, "Hola") →
     * (false, "Hola") → (true, "Hola").
     */
    private val translationStates = MutableStateFlow<Map<Long, Pair<Boolean, String>>>(emptyMap())
    /**
     * Ids whose translation request is in flight: added on loading, removed on both success and
     * error.
     */
    private val pendingCommentIds = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * replay = 1 keeps the emission made by refreshAll in init even if the stream's collector is
     * not running yet, and combine emits nothing until every source has emitted once. The extra
     * slot with DROP_OLDEST means tryEmit never fails, and bursts of refreshes collapse into one.
     */
    private val detailRefreshTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val commentsRefreshTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val translationRefreshTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Each (event id, trigger) pair restarts the comment list query, and flatMapLatest cancels the
     * previous paging flow so only the newest one is mapped. The result is merged with the
     * translation overlays, built upstream on dispatcher, and shared eagerly from construction,
     * starting as empty PagingData.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val detailState: StateFlow<PagingData<CommentUiModel>> = CommentPagingMapper.combineComments(
        combine(
            savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
            detailRefreshTrigger,
        ) { id, _ -> id }
            .flatMapLatest { id -> getEventCommentListUseCase(id) },
        translationStates,
        pendingCommentIds,
    ) { CommentUiModel.from(it) }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Same query as detailState but driven by commentsRefreshTrigger, so postComment and
     * deleteComment reload only this stream; deletedIds is passed as a fourth input.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val commentsState: StateFlow<PagingData<CommentUiModel>> = CommentPagingMapper.combineCommentsExcluding(
        combine(
            savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
            commentsRefreshTrigger,
        ) { id, _ -> id }
            .flatMapLatest { id -> getEventCommentListUseCase(id) },
        translationStates,
        pendingCommentIds,
        deletedIds,
    ) { CommentUiModel.from(it) }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Third copy of the query, driven by translationRefreshTrigger and combined with reportIds
     * instead of deletedIds.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val translatedCommentState: StateFlow<PagingData<CommentUiModel>> = CommentPagingMapper.combineCommentsExcluding(
        combine(
            savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
            translationRefreshTrigger,
        ) { id, _ -> id }
            .flatMapLatest { id -> getEventCommentListUseCase(id) },
        translationStates,
        pendingCommentIds,
        reportIds,
    ) { CommentUiModel.from(it) }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Triggers fire first so the three streams start loading, then the event detail is requested.
     */
    init {
        refreshAll()
        loadDetail(eventId)
        // Copies the profile's isArtist flag into the UI state.
        observe(observerUserProfileUseCase, dispatcher, ExecuteOnce) {
            onSuccess { profile -> _uiState.update { it.copy(isArtist = profile.isArtist) } }
        }
        // A push for this event reloads everything on screen
        pushManager.events().onEach {
            // Only Chat pushes count, and the push id is compared as text, so event 42 matches id
            // "42".
            if (it is PushEvent.Chat && eventId.toString() == it.id) refreshAll()
        }.launchIn(viewModelScope)
    }

    /**
     * Only fires the three comment triggers; the EventDetailUiModel is reloaded solely through
     * loadDetail, which reload() and init add.
     */
    private fun refreshAll() {
        refreshDetail()
        refreshComments()
        refreshTranslations()
    }

    /**
     * Hides whatever dialog is showing, not just a translation dialog.
     */
    fun clearCommentTranslation() {
        _uiState.update { it.copy(dialogState = CommentDialogState.Hidden) }
    }

    fun showError() {
        _uiState.update { it.copy(error = ErrorUiState.server()) }
    }

    /**
     * On success the fresh model becomes the cached ORIGINAL. The stale translation is removed so
     * the next translateCardDetail requests again, and pendingState is reset so the original text
     * shows. On error the previous detail stays in place.
     */
    fun loadDetail(eventId: Long) {
        execute(
            getEventDetailUseCase,
            dispatcher,
            EventDetailRequest(eventId),
        ) {
            onSuccess { detail ->
                val uiModel = EventDetailUiModel.from(detail)
                translatedDetails[TranslationStatus.ORIGINAL] = uiModel
                translatedDetails.remove(TranslationStatus.TRANSLATED)
                _uiState.update { it.copy(isLoading = false, detail = uiModel, pendingState = TranslationStatus.ORIGINAL) }
            }
            onError { throwable ->
                _uiState.update { it.copy(isLoading = false, error = toErrorUiState(throwable)) }
            }
            onLoading {
                _uiState.update { it.copy(isLoading = true) }
            }
        }
    }

    /**
     * A successful delete reloads only commentsState; it does not add the id to deletedIds.
     */
    fun deleteComment(commentId: Long) {
        execute(
            deleteCommentUseCase,
            dispatcher,
            DeleteCommentRequest(commentId),
        ) {
            onSuccess {
                _uiState.update { it.copy(isLoading = false) }
                refreshComments()
            }
            onError { throwable ->
                _uiState.update { it.copy(isLoading = false) }
                handleError(throwable) { exception -> exception.getErrorMessageResId() }
            }
            onLoading {
                _uiState.update { it.copy(isLoading = true) }
            }
        }
    }

    /**
     * Has no loading state. On success actionId is recorded in reportIds, which feeds
     * translatedCommentState.
     */
    fun performCalendarAction(
        actionId: Long,
        performAction: CalendarAction,
    ) {
        execute(
            performCalendarActionUseCase,
            dispatcher,
            PerformActionRequest(actionId, performAction),
        ) {
            onSuccess { markCommentReported(actionId) }
            onError { throwable -> handleError(throwable) { exception -> exception.getErrorMessageResId() } }
        }
    }

    fun postComment(commentText: String) {
        // Blank text sends no request; other text is trimmed first, so "  hi " is posted as "hi".
        if (commentText.isBlank()) return
        execute(
            postCommentUseCase,
            dispatcher,
            PostCommentRequest(eventId = eventId, text = commentText.trim()),
        ) {
            onSuccess {
                _uiState.update { it.copy(isLoading = false) }
                refreshComments()
            }
            onError { throwable ->
                _uiState.update { it.copy(isLoading = false) }
                handleError(throwable) { exception -> exception.getErrorMessageResId() }
            }
            onLoading {
                _uiState.update { it.copy(isLoading = true) }
            }
        }
    }

    fun navigateHome() {
        appNavigator.navigate(NoticeDestination())
    }

    /**
     * The target route carries this screen's eventId together with the given id.
     */
    fun navigateToDetail(id: Long) {
        appNavigator.navigate(NavigationRoutes.eventDetail(eventId, id))
    }

    /**
     * From ORIGINAL it moves to LOADING and then TRANSLATED. From any other state, LOADING
     * included, it restores the cached original, or an empty model if none is cached.
     */
    fun translateCardDetail() {
        if (uiState.value.pendingState == TranslationStatus.ORIGINAL) {
            _uiState.update { it.copy(pendingState = TranslationStatus.LOADING) }
            // After the first successful translation, the cached result is reused and nothing is
            // requested again until the detail reloads.
            if (translatedDetails.containsKey(TranslationStatus.TRANSLATED)) {
                _uiState.update {
                    it.copy(
                        detail = translatedDetails.getValue(TranslationStatus.TRANSLATED),
                        pendingState = TranslationStatus.TRANSLATED,
                    )
                }
            } else {
                // The name and description are translated one after the other, and both must
                // succeed for the translated model to be used.
                launch(dispatcher) {
                    val name = translateTextUseCase.translate(
                        TranslateRequest(
                            text = _uiState.value.detail.name,
                            itemId = eventId,
                            commentId = null,
                            textType = TextType.SUMMARY,
                        ),
                    )
                    val description = translateTextUseCase.translate(
                        TranslateRequest(
                            text = _uiState.value.detail.description,
                            itemId = eventId,
                            commentId = null,
                            textType = TextType.DESCRIPTION,
                        ),
                    )
                    // Both results are checked against Result.Success2 before their data is read.
                    if (name is Result.Success2 && description is Result.Success2) {
                        val translatedDetail = _uiState.value.detail.copy(
                            name = name.data,
                            description = description.data,
                        )
                        // The translation is cached even if the user has already switched back, so
                        // the next press shows it without a request.
                        translatedDetails[TranslationStatus.TRANSLATED] = translatedDetail
                        // If pendingState is no longer LOADING, the user pressed again during the
                        // request and already sees the original, so the result is not applied.
                        _uiState.update {
                            if (it.pendingState != TranslationStatus.LOADING) it else it.copy(
                                detail = translatedDetail,
                                pendingState = TranslationStatus.TRANSLATED,
                            )
                        }
                    } else {
                        // On failure pendingState still becomes TRANSLATED while the detail keeps
                        // its original text, so the next press takes the restore branch.
                        _uiState.update {
                            if (it.pendingState != TranslationStatus.LOADING) it else it.copy(
                                pendingState = TranslationStatus.TRANSLATED,
                            )
                        }
                    }
                }
            }
        } else {
            _uiState.update {
                it.copy(
                    detail = translatedDetails[TranslationStatus.ORIGINAL]
                        ?: EventDetailUiModel(),
                    pendingState = TranslationStatus.ORIGINAL,
                )
            }
        }
    }

    /**
     * The first call for a comment requests a translation; later calls only toggle the stored
     * entry.
     */
    fun translateComment(commentUiModel: CommentUiModel) {
        launch(dispatcher) {
            // While a request is in flight the id is not in translationStates yet, so this check
            // does not stop a second request.
            if (!translationStates.value.containsKey(commentUiModel.id)) {
                execute(
                    translateTextUseCase,
                    dispatcher,
                    TranslateRequest(
                        text = commentUiModel.text,
                        itemId = commentUiModel.eventId,
                        commentId = commentUiModel.id,
                    ),
                ) {
                    onLoading { pendingCommentIds.update { it + commentUiModel.id } }
                    onSuccess { translatedText ->
                        pendingCommentIds.update { it - commentUiModel.id }
                        translationStates.update { it + (commentUiModel.id to (true to translatedText)) }
                    }
                    onError { pendingCommentIds.update { it - commentUiModel.id } }
                }
            } else {
                // Already translated once: only toggle between original and translated text
                translationStates.update {
                    it.toMutableMap().apply {
                        get(commentUiModel.id)!!.let { it.first xor true to it.second }.let {
                            put(commentUiModel.id, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the delete confirmation dialog for this comment; the delete runs only when
     * deleteComment is called.
     */
    fun setPendingDelete(commentId: Long) {
        _uiState.update { it.copy(dialogState = CommentDialogState.Delete(commentId)) }
    }

    /**
     * Actions are fetched by comment id, and on success the dialog receives both the comment and
     * the returned list.
     */
    fun loadCommentActions(commentUiModel: CommentUiModel) {
        execute(
            getCalendarActionsUseCase,
            dispatcher,
            commentUiModel.id,
        ) {
            onLoading {
                _uiState.update { it.copy(isLoading = true) }
            }
            onSuccess { actions ->
                _uiState.update {
                    it.copy(isLoading = false, dialogState = CommentDialogState.Actions(commentUiModel, actions))
                }
            }
            onError { throwable ->
                _uiState.update { it.copy(isLoading = false) }
                handleError(throwable) { exception -> exception.getErrorMessageResId() }
            }
        }
    }

    /**
     * Stores the whole comment model in the dialog, unlike the delete and edit dialogs, which keep
     * only the id.
     */
    fun setReportTarget(commentUiModel: CommentUiModel) {
        _uiState.update { it.copy(dialogState = CommentDialogState.Report(commentUiModel)) }
    }

    fun setEditTarget(commentId: Long) {
        _uiState.update { it.copy(dialogState = CommentDialogState.Edit(commentId)) }
    }

    fun openUrl(url: String) {
        appNavigator.openUrl(url)
    }

    /**
     * Repeats the init sequence: fire all three comment triggers, then reload the event detail.
     */
    fun reload() {
        refreshAll()
        loadDetail(eventId)
    }

    fun refreshDetail() {
        // The tryEmit result is ignored; with the trigger's buffer settings it does not fail.
        detailRefreshTrigger.tryEmit(Unit)
    }

    fun refreshTranslations() {
        translationRefreshTrigger.tryEmit(Unit)
    }

    fun refreshComments() {
        commentsRefreshTrigger.tryEmit(Unit)
    }

    /**
     * Maps server error codes to messages, e.g. "common_429" to the too-many-requests string;
     * unknown codes get the general server error.
     */
    fun ApiException.getErrorMessageResId(): Int = when (code) {
        "common_429" -> R.string.calendar_too_many_requests
        "calendar_1004" -> R.string.error_comment_translation_load_failed
        else -> R.string.error_server_general
    }

    /**
     * Changes only local state: no server call is made, and the id is excluded through
     * commentsState's deletedIds input.
     */
    fun markCommentDeleted(commentId: Long) {
        launch(dispatcher) {
            deletedIds.update { it + commentId }
        }
    }

    /**
     * Adds the id to reportIds; repeating a call has no further effect because the collection is a
     * set.
     */
    fun markCommentReported(commentId: Long) {
        launch(dispatcher) {
            reportIds.update { it + commentId }
        }
    }
}
