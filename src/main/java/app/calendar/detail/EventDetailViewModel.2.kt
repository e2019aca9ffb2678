/*
 * Backs the event detail screen. It loads one event and three paged comment lists (artist, own and
 * other) for the id read from saved state. User actions such as posting, deleting, reporting,
 * translating and opening comments become use case calls, and their outcomes update a single UI
 * state flow. Each comment list restarts its paging source when its request flow emits. The list
 * is then overlaid with shared maps of translations and edit versions and filtered by shared sets
 * of deleted or reported ids, so local changes show without refetching. Most actions set isLoading
 * on start and clear it on every outcome, and actions that change the comment count reload the
 * event detail afterwards.
 */
package app.calendar.detail

import age.verification.BadRequest
import age.verification.ErrorCode.ERROR_UNAUTHENTICATED as ErrorCode2
import age.verification.ErrorMarker
import age.verification.Result
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.calendar.nav.CalendarCommentRoute
import co.evlera.zenvarex.feature.calendar.uimodel.DetailResult
import app.calendar.usecase.CreateEventCommentUseCase
import app.calendar.usecase.DeleteCommentUseCase
import app.calendar.usecase.GetCalendarActionsUseCase
import app.calendar.usecase.GetCalendarEventUseCase
import app.calendar.usecase.GetEventPageUseCase
import app.calendar.usecase.GetEventUseCase
import app.calendar.usecase.PerformCalendarActionUseCase
import app.calendar.usecase.TranslateCommentUseCase
import app.calendar.usecase.TranslateEventUseCase
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.model.EventStatus
import app.model.PerformAction
import app.model.TranslationLanguage
import app.subscription.route.OpenMoreAction
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.EventError as EventDetailStatus
import app.ui.model.EventDetailUiModel
import app.ui.model.BottomBarState as ShowState
import app.ui.model.toCommentUiModel
import app.ui.model.toEventDetailCardUiModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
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
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator

/**
 * ViewModel for Event Detail screen.
 */
@HiltViewModel
class EventDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    zenvarexStateManagement: BaseNavigator,
    private val getCalendarActionsUseCase: GetCalendarActionsUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getEventCommentListUseCase: GetEventPageUseCase,
    private val getEventDetailUseCase: GetCalendarEventUseCase,
    private val postCommentUseCase: CreateEventCommentUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val performCalendarActionUseCase: PerformCalendarActionUseCase,
    private val getTranslatedEventDetail: TranslateEventUseCase,
    private val getTranslatedComment: TranslateCommentUseCase,
    private val getEventCommentUseCase: GetEventUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Falls back to 0 when the navigation argument is absent. The comment flows skip 0 and load
     * nothing, but loadEventDetail is still called with this value.
     */
    private val eventId: Long = savedStateHandle["event_id"] ?: 0L

    /**
     * Ids hidden from the own and other lists after deletion. Each update builds a new set because
     * a StateFlow only emits when the new value differs from the old one, so adding an id that is
     * already present leaves the lists unchanged.
     */
    private val deletedIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Ids hidden from the other comments list only; filled after a report succeeds.
     */
    private val reportedIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Edit version per comment id, copied onto matching UI models in all three lists. A later put
     * for the same id replaces the earlier version.
     */
    private val editedCommentVersions = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * Read at mapping and request time, so anything formatted before the language use case
     * succeeds uses EN.
     */
    private var language: TranslationLanguage = TranslationLanguage.EN

    private val _uiState = MutableStateFlow(EventDetailUiModel())
    val uiState: StateFlow<EventDetailUiModel> = _uiState.asStateFlow()

    /** Translated comment texts, keyed by comment id. */
    private val commentUserNames = MutableStateFlow<Map<Long, String>>(emptyMap())
    /**
     * Refresh trigger for the artist list. replay = 1 keeps the request made in init for the
     * Lazily started collector that subscribes later. The one-slot buffer with DROP_OLDEST lets
     * tryEmit succeed without suspending and collapses bursts of requests into one.
     */
    private val artistCommentRequests = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Same trigger semantics as artistCommentRequests, for the user's own comments.
     */
    private val myCommentRequests = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Same trigger semantics as artistCommentRequests, for other users' comments.
     */
    private val otherCommentRequests = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Each request emission re-emits the nonzero event id, and flatMapLatest cancels the previous
     * paging flow and starts a new ARTIST query. cachedIn lets the outer combine re-transform the
     * latest PagingData whenever the translation or edit maps change. Paging needs this because an
     * uncached PagingData may be collected only once. This list is not filtered by deleted or
     * reported ids.
     */
    val artistComment: StateFlow<PagingData<CommentUiModel>> =
        combine(
            combine(
                savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
                artistCommentRequests,
            ) { id, _ -> id }
                .flatMapLatest { id ->
                    getEventCommentListUseCase(GetEventPageUseCase.Params(id, GetEventPageUseCase.CommentType.ARTIST))
                }.cachedIn(viewModelScope),
            commentUserNames,
            editedCommentVersions,
        ) { pagingData, translations, editVersions ->
            pagingData
                .map { comment -> comment.toCommentUiModel(language.name) }
                .map { uiModel ->
                    uiModel.copy(
                        translatedContent = translations[uiModel.commentId],
                        editVersion = editVersions[uiModel.commentId],
                    )
                }
        }.flowOn(dispatcher)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = PagingData.empty(),
            )

    /**
     * Same pipeline for MY comments, with deletedIds as an extra source. For example, deleting id
     * 7 adds it to the set, the combine reruns on the cached page data, and the item with
     * commentId 7 is dropped without a network reload.
     */
    val myComment: StateFlow<PagingData<CommentUiModel>> =
        combine(
            combine(
                savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
                myCommentRequests,
            ) { id, _ -> id }
                .flatMapLatest { id ->
                    getEventCommentListUseCase(GetEventPageUseCase.Params(id, GetEventPageUseCase.CommentType.MY))
                }.cachedIn(viewModelScope),
            commentUserNames,
            deletedIds,
            editedCommentVersions,
        ) { pagingData, translations, deleted, editVersions ->
            pagingData
                .map { comment -> comment.toCommentUiModel(language.name) }
                .map { uiModel ->
                    uiModel.copy(
                        translatedContent = translations[uiModel.commentId],
                        editVersion = editVersions[uiModel.commentId],
                    )
                }
                .filter { uiModel -> uiModel.commentId !in deleted }
        }.flowOn(dispatcher)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = PagingData.empty(),
            )

    /**
     * Same pipeline for OTHER comments, dropping any id found in reportedIds or deletedIds. For
     * example, a comment reported as 12 disappears here but would still show in artistComment.
     */
    val otherComments: StateFlow<PagingData<CommentUiModel>> =
        combine(
            combine(
                savedStateHandle.getStateFlow("event_id", 0L).filter { it != 0L },
                otherCommentRequests,
            ) { id, _ -> id }
                .flatMapLatest { id ->
                    getEventCommentListUseCase(GetEventPageUseCase.Params(id, GetEventPageUseCase.CommentType.OTHER))
                }.cachedIn(viewModelScope),
            commentUserNames,
            reportedIds,
            editedCommentVersions,
            deletedIds,
        ) { pagingData, translations, reported, editVersions, deleted ->
            pagingData
                .map { comment -> comment.toCommentUiModel(language.name) }
                .map { uiModel ->
                    uiModel.copy(
                        translatedContent = translations[uiModel.commentId],
                        editVersion = editVersions[uiModel.commentId],
                    )
                }
                .filter { uiModel -> uiModel.commentId !in reported && uiModel.commentId !in deleted }
        }.flowOn(dispatcher)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = PagingData.empty(),
            )

    /**
     * Loads data once, fetches the translation language, and starts two independent collections of
     * the profile flow.
     */
    init {
        loadInitialData()
        // Only the success value is handled; if this call fails, language stays EN.
        execute(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess { lang -> language = lang }
        }

        executeFlow(observerUserProfileUseCase, dispatcher, NoParams) {
            // Maps each profile to the bottom bar: a blacklisted member gets Hide, any other
            // member gets Input, and a non-member gets ShowSubscription. The blacklisted check
            // must come first because the second branch also matches that user.
            onNext { user ->
                val bottomState = when {
                    user.hasMembership() && user.blacklisted -> ShowState.Hide
                    user.hasMembership() -> ShowState.Input
                    else -> ShowState.ShowSubscription
                }
                _uiState.update {
                    it.copy(
                        isMembership = user.hasMembership(),
                        bottomBarState = bottomState
                    )
                }
            }
        }

        // Reload everything whenever the membership state changes.
        observerUserProfileUseCase(NoParams)
            .map { user -> user.hasMembership() }
            .distinctUntilChanged()
            .onEach { loadInitialData() }
            .launchIn(viewModelScope)
    }

    /**
     * Loads all initial data for the screen.
     */
    private fun loadInitialData() {
        // Runs once directly from init. It runs again on the first profile emission, because
        // distinctUntilChanged passes its first value through, and then on each membership change.
        // The comment triggers are replayed, so a list that is not yet collected picks up the
        // request when it starts.
        loadEventDetail(eventId)
        requestArtistComments()
        requestMyComments()
        requestOtherComments()
    }

    /**
     * Closes the currently shown dialog.
     */
    fun clearSelection() {
        _uiState.update { it.copy(dialogState = DialogState.None) }
    }

    /**
     * Clears the refreshing indicator.
     */
    fun clearTransientState() {
        // This is the only place isRefreshing is set back to false; the loads started by
        // refreshData never clear it.
        _uiState.update { it.copy(isRefreshing = false) }
    }

    /**
     * Sets the comment being edited.
     */
    fun setEditingComment(commentUiModel: CommentUiModel) {
        // The edited comment is carried in a MyComment dialog state, so it replaces whatever
        // dialog was open.
        _uiState.update { it.copy(dialogState = DialogState.MyComment(commentUiModel)) }
    }

    /**
     * Shows a confirmation dialog for deleting a comment.
     */
    fun showDeleteDialog(commentId: Long) {
        // Only records the id to confirm; deleteComment is the call that sends the removal.
        _uiState.update { it.copy(dialogState = DialogState.ConfirmDeleteDialog(commentId)) }
    }

    /**
     * Loads the details of the event with the given [eventId].
     */
    fun loadEventDetail(eventId: Long) {
            // Failures take two paths. A Result.Error delivered to onSuccess goes through
            // handleDetailFailure, while a failure delivered to onError always ends in the ERROR
            // state with a message.
            execute(
                useCase = getEventDetailUseCase,
                dispatcher = dispatcher,
                params = GetCalendarEventUseCase.Params(eventId)
            ) {
                onSuccess { result ->
                    when (result) {
                        is Result.Success -> {
                            // An event whose status is anything other than PUBLISHED sets
                            // eventError to CANCELED, otherwise NONE. The card is formatted with
                            // the current language, and commentCount is stored for
                            // notifyCommentCount.
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    eventError = if (result.value.status != EventStatus.PUBLISHED) EventDetailStatus.CANCELED else EventDetailStatus.NONE,
                                    eventDetailCard = result.value.toEventDetailCardUiModel(language.name),
                                    commentCount = result.value.commentCount
                                )
                            }
                        }

                        is Result.Error ->
                            showError(result.throwable) { ex -> handleDetailFailure(ex) }
                    }
                }
                onError { ex ->
                    showError(ex) {
                        showError(ex.toErrorMessage())
                        _uiState.update { it.copy(isLoading = false, eventError = EventDetailStatus.ERROR) }
                    }
                }
                // onStart sets isLoading, and every outcome above clears it.
                onStart {
                    _uiState.update { it.copy(isLoading = true) }
                }
            }

    }

    /**
     * Opens a URL through the application navigator.
     */
    fun openUrl(url: String) {
        popTag(url)
    }

    /**
     * Refreshes the screen data.
     */
    fun refreshData() {
        // Set before the reload starts and left set until clearTransientState is called.
        _uiState.update { it.copy(isRefreshing = true) }
        loadInitialData()
    }

    /**
     * Handles failures from fetching the event detail; a rejected or missing event counts as canceled.
     */
    private fun handleDetailFailure(ex: Throwable) {
        // Because && binds tighter than ||, this reads as (BadRequest with code common_400) or any
        // ErrorMarker. For example, a BadRequest with common_429 falls to the else branch and
        // shows a message with the ERROR state.
        if (ex is BadRequest && ex.errorCodeValue == "common_400" || ex is ErrorMarker) {
            _uiState.update { it.copy(isLoading = false, eventError = EventDetailStatus.CANCELED) }
        } else {
            showError(ex.toErrorMessage())
            _uiState.update { it.copy(isLoading = false, eventError = EventDetailStatus.ERROR) }
        }
    }

    /**
     * Maps specific [BadRequest] error codes to UI message IDs.
     */
    fun BadRequest.toErrorMessageId(): Int {
        // Codes not listed, including common_400, map to error_comment_failed. As a member
        // extension, it can only be called with this view model in scope, as onPostCommentError
        // does.
        return when (errorCodeValue) {
            "common_429" -> R.string.error_too_many_requests
            "calendar_1004" -> R.string.error_calendar_1004
            "calendar_1005" -> R.string.error_calendar_1005
            else -> R.string.error_comment_failed
        }
    }

    /**
     * Marks a comment as deleted locally, hiding it from the own and other lists, and reloads the
     * detail so the comment count follows. The set update runs in a launched coroutine, so it is
     * not ordered against the detail request.
     */
    fun updateDeletedIds(id: Long) {
        safeLaunch(dispatcher) {
            deletedIds.update { set -> set.toMutableSet().apply { add(id) } }
        }
        loadEventDetail(eventId)
    }

    /**
     * Records a new edit version for a comment; the three list flows copy it onto the matching
     * item without refetching.
     */
    fun updateEditComment(id: Long, version: Int) {
        safeLaunch(dispatcher) {
            editedCommentVersions.update { map ->
                map.toMutableMap().apply { put(id, version) }
            }
        }
    }

    /**
     * On success, the own list is re-requested from the server and the detail is reloaded for the
     * new count; deletedIds is not touched here. The success notice goes through showError, which
     * this class also uses for non-error messages.
     */
    fun deleteComment(id: Long) {
        execute(
            useCase = deleteCommentUseCase,
            dispatcher = dispatcher,
            params = DeleteCommentUseCase.Params(id)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        showError(ErrorMessage(R.string.comment_deleted))
                        _uiState.update { it.copy(isLoading = false) }
                        requestMyComments()
                        loadEventDetail(eventId)
                    }
                    is Result.Error ->
                        showError(result.throwable) { ex ->
                            showError(ex.toErrorMessage())
                            _uiState.update { it.copy(isLoading = false) }
                        }
                }
            }
            onError { ex ->
                showError(ex.toErrorMessage())
                _uiState.update { it.copy(isLoading = false) }
            }
            onStart {
                _uiState.update { it.copy(isLoading = true) }
            }
        }
    }

    /**
     * Same as updateDeletedIds but for reportedIds, which only the other comments list filters on.
     */
    fun updateReportIds(id: Long) {
        safeLaunch(dispatcher) {
            reportedIds.update { set -> set.toMutableSet().apply { add(id) } }
        }
        loadEventDetail(eventId)
    }

    /**
     * Performs the chosen action on a comment.
     */
    fun performCalendarAction(eventCommentId: Long, performAction: PerformAction) {
        // The action counts as a report only when its key is exactly REPORT. In that case the id
        // is hidden from the other list and the detail is reloaded; any other key just shows
        // action_completed.
        execute(
            useCase = performCalendarActionUseCase,
            dispatcher = dispatcher,
            params = PerformCalendarActionUseCase.Params(eventCommentId, performAction)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        val messageId: Int
                        if (performAction.getKey() == "REPORT") {
                            reportedIds.update { set -> set.toMutableSet().apply { add(eventCommentId) } }
                            messageId = R.string.comment_reported
                            loadEventDetail(eventId)
                        } else {
                            messageId = R.string.action_completed
                        }
                        showError(ErrorMessage(messageId))
                        _uiState.update { it.copy(isLoading = false) }
                    }
                    is Result.Error ->
                        showError(result.throwable) { ex ->
                            if (ex is ErrorMarker) {
                                // An ErrorMarker failure is treated as the comment being gone: it
                                // is hidden locally, the detail is reloaded, and the error message
                                // is still shown.
                                updateDeletedIds(eventCommentId)
                            }
                            showError(ex.toErrorMessage())
                            _uiState.update { it.copy(isLoading = false) }
                        }
                }
            }
            onError { ex ->
                showError(ex.toErrorMessage())
                _uiState.update { it.copy(isLoading = false) }
            }
            onStart {
                _uiState.update { it.copy(isLoading = true) }
            }
        }
    }

    /**
     * Dispatches an event with the latest comment count.
     */
    fun notifyCommentCount() {
        // Sends the count from the last successful detail load, so after a post or delete it holds
        // the previous value until loadEventDetail finishes.
        setResult(DetailResult.CommentCount(eventId, _uiState.value.commentCount))
    }

    /**
     * Posts a comment if it is not blank.
     */
    fun postComment(commentText: String) {

            // Blank or whitespace-only text is dropped without any call or message. Otherwise the
            // trimmed text is sent; for example, "  hi " becomes "hi".
            if (!commentText.isBlank()) {
                execute(
                    useCase = postCommentUseCase,
                    dispatcher = dispatcher,
                    params = CreateEventCommentUseCase.Params(eventId, comment = commentText.trim())
                ) {
                    onSuccess { result ->
                        when (result) {
                            is Result.Success -> {
                                // After posting, only the own list is re-requested, and the detail
                                // reload refreshes commentCount.
                                _uiState.update { it.copy(isLoading = false) }
                                requestMyComments()
                                loadEventDetail(eventId)
                            }
                            is Result.Error ->
                                showError(result.throwable) { ex -> onPostCommentError(ex) }
                        }
                    }
                    onError { ex ->
                        showError(ex.toErrorMessage())
                        _uiState.update { it.copy(isLoading = false) }
                    }
                    onStart {
                        _uiState.update { it.copy(isLoading = true) }
                    }
                }
            }
    }

    /**
     * BadRequest errors get a message chosen by toErrorMessageId, and other errors get the generic
     * mapping. ErrorCode2 or ErrorMarker failures also leave the screen through goBack after the
     * message.
     */
    private fun onPostCommentError(ex: Throwable) {
        showError(if (ex is BadRequest) ErrorMessage(ex.toErrorMessageId()) else ex.toErrorMessage())
        _uiState.update { it.copy(isLoading = false) }
        if (ex is ErrorCode2 ||
            ex is ErrorMarker
        ) {
                goBack()

        }
    }

    /**
     * Loads the selected comment and opens its screen.
     */
    fun openComment(id: Long) {
        execute(
            useCase = getEventCommentUseCase,
            dispatcher = dispatcher,
            params = id
        ) {
            // isLoading is set here and cleared first thing in onSuccess, so the early return
            // below still ends the loading state.
            onStart {
                _uiState.update { it.copy(isLoading = true) }
            }
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                if (result is Result.Error) {
                    val error = result.throwable
                    // A BadRequest with common_400 is dropped silently, with no message and no
                    // navigation.
                    if (error is BadRequest && error.errorCodeValue == "common_400") {
                        return@onSuccess
                    }
                }
                // Only a successful lookup navigates, to the comment route built from this event
                // id and the comment id.
                when (result) {
                    is Result.Success ->
                        tryNavigateTo(CalendarCommentRoute.routeFor(eventId, id))
                    is Result.Error ->
                        showError(result.throwable) { showError(it.toErrorMessage()) }
                }
            }
            onError { ex ->
                showError(ex) { showError(it.toErrorMessage()) }
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Loads the translated event description if available.
     */
    fun loadTranslatedEvent() {
        // Replaces the event card with the translated one on success. Result.Error is ignored and
        // no onError block is set, so on failure the card stays as it was and nothing is shown.
        execute(
            useCase = getTranslatedEventDetail,
            dispatcher = dispatcher,
            params = TranslateEventUseCase.Params(eventId, language.name)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success ->
                        _uiState.update {
                            it.copy(eventDetailCard = result.value.toEventDetailCardUiModel(language.name))
                        }
                    is Result.Error -> Unit
                }
            }
        }
    }

    /**
     * Requests a translated comment result.
     */
    fun translateComment(commentUiModel: CommentUiModel) {
        // The translated text is stored under the comment id in commentUserNames. All three list
        // flows combine with that map, so the translation appears in whichever list holds the
        // comment.
        execute(
            useCase = getTranslatedComment,
            dispatcher = dispatcher,
            params = TranslateCommentUseCase.Params(commentUiModel.commentId, language.name)
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success ->
                        commentUserNames.update { map ->
                            map.toMutableMap().apply { put(commentUiModel.commentId, result.value) }
                        }
                    is Result.Error -> Unit
                }
            }
        }
    }

    /**
     * Shows the dialog for the comment with the given id.
     */
    fun showCommentActions(commentId: Long) {
        // Stores the id in a SubscribeDialog state, replacing any open dialog.
        _uiState.update { it.copy(dialogState = DialogState.SubscribeDialog(commentId)) }
    }

    /**
     * Loads the actions available for the selected comment.
     */
    fun performCalendarActionForComment(commentUiModel: CommentUiModel) {
        // Fetches the actions allowed for this comment. An empty list clears loading but opens no
        // dialog, while a non-empty one opens a FanComment dialog with an immutable copy of the
        // actions.
        execute(
            useCase = getCalendarActionsUseCase,
            dispatcher = dispatcher,
            params = commentUiModel.commentId
        ) {
            onStart {
                _uiState.update { it.copy(isLoading = true) }
            }
            onSuccess { result ->
                _uiState.update { it.copy(isLoading = false) }
                when (result) {
                    is Result.Success ->
                        if (result.value.isNotEmpty()) {
                            // The dialog state is set from a separately launched coroutine, after
                            // isLoading has already been cleared above.
                            safeLaunch(dispatcher) {
                                _uiState.update {
                                    it.copy(dialogState = DialogState.FanComment(commentUiModel, result.value.toImmutableList()))
                                }
                            }
                        }
                    is Result.Error ->
                        showError(result.throwable) {
                            showError(result.throwable.toErrorMessage())
                            _uiState.update { it.copy(isLoading = false) }
                        }
                }
            }
            onError { ex ->
                showError(ex) { showError(it.toErrorMessage()) }
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /** Requests artist comments refresh. */
    fun requestArtistComments() {
        // tryEmit cannot fail on this buffer, so calls never suspend, and repeated calls made
        // before collection leave one pending request.
        artistCommentRequests.tryEmit(Unit)
    }

    /** Requests my comments refresh. */
    fun requestMyComments() {
        // Called after posting and deleting so the own list is reloaded from the server.
        myCommentRequests.tryEmit(Unit)
    }

    /** Requests other comments refresh. */
    fun requestOtherComments() {
        otherCommentRequests.tryEmit(Unit)
    }

    /**
     * Opens the more screen.
     */
    fun navigateToMore() {
        tryNavigateTo(OpenMoreAction())
    }
}
