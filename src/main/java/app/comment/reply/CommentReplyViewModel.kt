/*
 * Drives a screen that shows one root comment of an event and its replies, split into paged lists
 * of the user's own, other fans' and artists' replies, and lets the user post, delete, act on and
 * translate replies. Four replaying request flows start the work: each emission restarts one
 * paging source or reloads the root comment, and refreshAll fires all four. One shared map of
 * translation states is combined into every list and into the root comment, so a toggle re-maps
 * what is already loaded. Sets of deleted and acted-on ids filter the lists locally, and every
 * result reaches the screen through uiState.
 */
package app.comment.reply

import age.verification.BadRequest
import age.verification.Result
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.calendar.usecase.CreateEventCommentUseCase
import app.calendar.usecase.DeleteCommentUseCase
import app.calendar.usecase.GetCalendarActionsUseCase
import app.calendar.usecase.GetCommentPageUseCase
import app.calendar.usecase.GetEventUseCase
import app.calendar.usecase.PerformCalendarActionUseCase
import app.calendar.usecase.TranslateCommentUseCase
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.errorhandler.ErrorMessage
import app.errorhandler.toErrorMessage
import app.model.PerformAction
import app.model.SelectType
import app.model.TranslationLanguage
import app.profile.ObserveUserProfileUseCase
import app.resources.R
import app.subscription.route.OpenMoreAction
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.ReplyUiState
import app.ui.model.toCommentUiModel
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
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
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CommentReplyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    zenvarexStateManagement: BaseNavigator,
    private val getCalendarActionsUseCase: GetCalendarActionsUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val getEventCommentUseCase: GetEventUseCase,
    private val getEventCommentRepliesUseCase: GetCommentPageUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val translateTextUseCase: TranslateCommentUseCase,
    private val performCalendarActionUseCase: PerformCalendarActionUseCase,
    private val postCommentUseCase: CreateEventCommentUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * A missing argument falls back to 0, which is still sent as the event id when posting.
     */
    private val eventId = savedStateHandle.get<Long>("event_id") ?: 0L

    /**
     * The root comment whose replies are listed here; every paging request and every posted reply
     * is tied to this id.
     */
    private val commentId = savedStateHandle.get<Long>("comment_id_arg") ?: 0L

    /**
     * Stays EN until the language use case succeeds in init. Pages mapped or a root comment loaded
     * before then are labelled with EN.
     */
    private var language = TranslationLanguage.EN

    // comment id -> (translation shown, translated text)
    private val translatedTextsState = MutableStateFlow<Map<Long, Pair<Boolean, String>>>(emptyMap())
    /**
     * Null until the first root load succeeds; the init combine waits for a non-null value through
     * filterNotNull.
     */
    private val rootCommentState = MutableStateFlow<CommentUiModel?>(null)
    /**
     * Ids only grow and are never cleared, so a deleted reply stays hidden even if a later reload
     * returns it.
     */
    private val deletedReplyIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Also only grows; it filters otherComments alone, so an acted-on reply can still appear in
     * the other lists.
     */
    private val hiddenReplyIds = MutableStateFlow<Set<Long>>(emptySet())
    private val mutableUiState = MutableStateFlow(ReplyUiState())
    val uiState: StateFlow<ReplyUiState> = mutableUiState.asStateFlow()

    /**
     * Replay 1 keeps the latest request for a collector that subscribes later, and DROP_OLDEST
     * lets tryEmit always succeed, so bursts of requests collapse to the newest. The other three
     * request flows use the same settings.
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

    /** A translation shown for a reply replaces its text; toggling it off shows the original again. */
    private fun CommentUiModel.withTranslation(translations: Map<Long, Pair<Boolean, String>>): CommentUiModel {
        // Inside this extension, commentId resolves to the receiver's own id, not the view model's
        // root id, because the extension receiver takes priority. For example, a reply with id 7
        // and the entry (true, "hola") gets "hola" as translatedContent, while (false, "hola")
        // returns the reply unchanged.
        val translation = translations[commentId]
        return if (translation != null && translation.first) copy(translatedContent = translation.second) else this
    }

    /**
     * Each fetch request restarts the paging source through flatMapLatest. Translations are
     * reapplied whenever they change, without reloading the pages. The user's own replies drop the
     * deleted ones.
     */
    val myComments: StateFlow<PagingData<CommentUiModel>> = combine(
        ownReplyFetchRequest.flatMapLatest { getEventCommentRepliesUseCase(GetCommentPageUseCase.Params(commentId, SelectType.ME)) }.cachedIn(viewModelScope),
        translatedTextsState,
        deletedReplyIds,
    ) { pagingData, translations, deletedIds ->
        pagingData
            .map { reply -> reply.toCommentUiModel(language.name).withTranslation(translations) }
            .filter { it.commentId !in deletedIds }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * Hidden ids are filtered after the translation mapping: replies acted on with a successful
     * calendar action (a report, a hide) leave the other fans' list.
     */
    val otherComments: StateFlow<PagingData<CommentUiModel>> = combine(
        allRepliesLoadRequest.flatMapLatest { getEventCommentRepliesUseCase(GetCommentPageUseCase.Params(commentId, SelectType.FAN)) }.cachedIn(viewModelScope),
        translatedTextsState,
        hiddenReplyIds,
    ) { pagingData, translations, hiddenIds ->
        pagingData
            .map { reply -> reply.toCommentUiModel(language.name).withTranslation(translations) }
            .filter { it.commentId !in hiddenIds }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /** The artists' replies. */
    val artistComments: StateFlow<PagingData<CommentUiModel>> = combine(
        repliesLoadRequest.flatMapLatest { getEventCommentRepliesUseCase(GetCommentPageUseCase.Params(commentId, SelectType.ARTIST)) }.cachedIn(viewModelScope),
        translatedTextsState,
    ) { pagingData, translations ->
        pagingData.map { reply -> reply.toCommentUiModel(language.name).withTranslation(translations) }
    }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.Eagerly, PagingData.empty())

    /**
     * refreshAll runs after getRootComment has set up its collector; the replay buffer would still
     * deliver the request even if collection started later.
     */
    init {
        getRootComment(commentId)
        refreshAll()

        // Runs asynchronously, so the lists may be mapped before the language arrives.
        execute(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess { language = it }
        }

        // Only a member may reply.
        observerUserProfileUseCase(NoParams)
            .map { it.hasMembership() }
            .distinctUntilChanged()
            .onEach { member -> mutableUiState.update { it.copy(isMembership = member) } }
            .launchIn(viewModelScope)

        // Applies the translation state to the root comment shown in the ui state
        combine(
            rootCommentState.filterNotNull().distinctUntilChanged(),
            translatedTextsState,
        ) { rootComment, translations ->
            mutableUiState.update { it.copy(rootComment = rootComment.withTranslation(translations)) }
        }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    /**
     * Restarts the ME paging source through flatMapLatest in myComments.
     */
    private fun fetchOwnReply() {
        ownReplyFetchRequest.tryEmit(Unit)
    }

    /**
     * Feeds artistComments, the ARTIST source.
     */
    private fun fetchReplies() {
        repliesLoadRequest.tryEmit(Unit)
    }

    /**
     * Feeds otherComments, the FAN source.
     */
    private fun fetchAllReplies() {
        allRepliesLoadRequest.tryEmit(Unit)
    }

    /**
     * Maps a server error code to a string resource. For example, "calendar_1005" gives
     * error_calendar_1005, and any code not listed gives the generic error_comment_failed.
     */
    private fun BadRequest.toMessageRes(): Int = when (errorCode) {
        "common_429" -> R.string.error_too_many_requests
        "calendar_1004" -> R.string.error_calendar_1004
        "calendar_1005" -> R.string.error_calendar_1005
        else -> R.string.error_comment_failed
    }

    /**
     * Launches a collector that refetches the root comment on each refreshComments emission. The
     * parameter shadows the field, but init passes the field itself.
     */
    fun getRootComment(commentId: Long) {
        commentsRefreshRequest
            .onEach {
                // isLoading is set before the fetch and cleared after it, whatever the outcome.
                mutableUiState.update { it.copy(isLoading = true) }
                val result = getEventCommentUseCase(commentId)
                mutableUiState.update { it.copy(isLoading = false) }
                if (result is Result.Success) {
                    // The loaded comment carries no translation itself; the init combine applies
                    // translatedTextsState before it reaches uiState.
                    rootCommentState.value = result.value.toCommentUiModel(language.name)
                } else if (result is Result.Error) {
                    // A failed root load leaves any earlier rootCommentState in place and only
                    // reports the error.
                    showError(result.throwable) { error -> showError(error.toErrorMessage()) }
                }
            }
            .flowOn(dispatcher)
            .launchIn(viewModelScope)
    }

    fun onDeleteComment(commentId: Long) {
        // The confirm dialog closes before the request starts, so it is gone whether deletion
        // succeeds or fails.
        dismissDialogState()
        execute(deleteCommentUseCase, dispatcher, DeleteCommentUseCase.Params(commentId)) {
            // The callback receives the use case's own Result, so success and failure are told
            // apart here rather than through onError.
            onSuccess { result ->
                if (result is Result.Success) {
                    // A deleted reply leaves the user's list, and the root's reply count is read again.
                    deletedReplyIds.update { it + commentId }
                    refreshComments()
                } else if (result is Result.Error) {
                    showError(result.throwable) { showError(it.toErrorMessage()) }
                }
            }
        }
    }

    /**
     * On success the reply is hidden at once from the other fans' list without reloading it, and
     * no loading flag is set for this call.
     */
    fun onPerformAction(commentId: Long, performAction: PerformAction) {
        execute(
            performCalendarActionUseCase,
            dispatcher,
            PerformCalendarActionUseCase.Params(commentId, performAction),
        ) {
            onSuccess { result ->
                if (result is Result.Success) {
                    // A successful action removes the reply only from the other fans' list.
                    hiddenReplyIds.update { it + commentId }
                } else if (result is Result.Error) {
                    val throwable = result.throwable
                    // A BadRequest shows a code-specific message through toMessageRes; any other
                    // throwable goes to showError, whose block turns the error it passes into a
                    // message.
                    if (throwable is BadRequest) {
                        showError(ErrorMessage(throwable.toMessageRes()))
                    } else {
                        showError(throwable) { showError(it.toErrorMessage()) }
                    }
                }
            }
        }
    }

    fun onPostComment(commentText: String) {
        // Blank or whitespace-only text sends no request; other text is trimmed before it is
        // posted.
        if (commentText.isBlank()) {
            return
        }
        execute(
            postCommentUseCase,
            dispatcher,
            CreateEventCommentUseCase.Params(eventId, commentId, commentText.trim()),
        ) {
            // isLoading is cleared again in both onSuccess and onError, so either outcome ends the
            // spinner.
            onStart {
                mutableUiState.update { it.copy(isLoading = true) }
            }
            onSuccess { result ->
                mutableUiState.update { it.copy(isLoading = false) }
                if (result is Result.Success) {
                    // The user's own replies are reloaded after posting, and the root's count.
                    fetchOwnReply()
                    refreshComments()
                } else if (result is Result.Error) {
                    val throwable = result.throwable
                    // Same error mapping as in onPerformAction, so a rate limit shows
                    // error_too_many_requests.
                    if (throwable is BadRequest) {
                        showError(ErrorMessage(throwable.toMessageRes()))
                    } else {
                        showError(throwable) { showError(it.toErrorMessage()) }
                    }
                }
            }
            onError {
                mutableUiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Delegates to the navigator passed to BaseViewModel.
     */
    fun onPopBack() {
        navigateBack()
    }

    fun onSubscribe() {
        // Opens the more-actions route, presumably for non-members, since the reply input depends
        // on isMembership.
        tryNavigateTo(OpenMoreAction())
    }

    /**
     * The first tap fetches and caches a translation; later taps only flip its shown flag. For
     * example, reply 7 with no entry triggers a request and stores (true, text). The next tap
     * stores (false, text) and shows the original, and the tap after that shows the translation
     * again without a second request.
     */
    fun onTranslateComment(commentUiModel: CommentUiModel) {
        safeLaunch(dispatcher) {
            // Only a success adds an entry, so after a failed request the next tap tries the
            // translation again.
            if (!translatedTextsState.value.containsKey(commentUiModel.commentId)) {
                execute(
                    translateTextUseCase,
                    dispatcher,
                    TranslateCommentUseCase.Params(commentUiModel.commentId, language.name),
                ) {
                    onSuccess { result ->
                        if (result is Result.Success) {
                            translatedTextsState.update { it + (commentUiModel.commentId to Pair(true, result.value)) }
                        }
                    }
                    // Failures are dropped silently; the reply keeps showing its original text.
                    onError { }
                }
            } else {
                // toggle between the original and the translated text
                translatedTextsState.update { translations ->
                    val current = translations.toMutableMap()
                    // The containsKey check above means an entry exists for this id when this
                    // branch runs.
                    val translation = current[commentUiModel.commentId]!!
                    current[commentUiModel.commentId] = Pair(!translation.first, translation.second)
                    current
                }
            }
        }
    }

    fun openConfirmDeleteDialog(commentId: Long) {
        mutableUiState.update { it.copy(dialogState = DialogState.ConfirmDeleteDialog(commentId)) }
    }

    fun openSubscribeDialog(commentId: Long) {
        mutableUiState.update { it.copy(dialogState = DialogState.SubscribeDialog(commentId)) }
    }

    fun openFanCommentBottomSheet(commentUiModel: CommentUiModel) {
        // Loads the actions allowed on this reply before opening the sheet, so the sheet only
        // lists what the use case returned.
        execute(getCalendarActionsUseCase, dispatcher, commentUiModel.commentId) {
            onStart {
                mutableUiState.update { it.copy(isLoading = true) }
            }
            onSuccess { result ->
                mutableUiState.update { it.copy(isLoading = false) }
                // On a Result.Error no sheet opens; only the loading flag is cleared.
                if (result is Result.Success) {
                    mutableUiState.update {
                        it.copy(dialogState = DialogState.FanComment(commentUiModel, result.value.toImmutableList()))
                    }
                }
            }
            onError {
                mutableUiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun openMyCommentBottomSheet(commentUiModel: CommentUiModel) {
        // Own replies need no request, because their sheet takes the comment model alone.
        mutableUiState.update { it.copy(dialogState = DialogState.MyComment(commentUiModel)) }
    }

    fun dismissDialogState() {
        // Used both by the screen and by onDeleteComment to close whichever dialog or sheet is
        // open.
        mutableUiState.update { it.copy(dialogState = DialogState.None) }
    }

    fun refreshData() {
        // Nothing here clears isRefreshing except endRefresh, which the screen has to call once
        // the reload is done.
        mutableUiState.update { it.copy(isRefreshing = true) }
        refreshAll()
    }

    fun endRefresh() {
        mutableUiState.update { it.copy(isRefreshing = false) }
    }

    /**
     * Reloads the root comment and restarts all three paging sources. The local deleted and hidden
     * id sets are kept across this reload.
     */
    fun refreshAll() {
        refreshComments()
        fetchOwnReply()
        fetchAllReplies()
        fetchReplies()
    }

    fun refreshComments() {
        // Only the root comment reloads; the paging lists keep their current pages.
        commentsRefreshRequest.tryEmit(Unit)
    }
}
