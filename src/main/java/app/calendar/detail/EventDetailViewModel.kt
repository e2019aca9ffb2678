/*
 * Builds three paged comment lists for one event (artist comments, the user's own and other fans')
 * plus a UI state that holds the open dialog. Each list rebuilds its pager whenever the event id
 * changes or the refresh trigger emits. It then overlays the locally held like counts and
 * translations onto every comment. The user's own list also hides ids in the deleted set. The id
 * starts at 0, so pages for id 0 are requested if a list is collected before setEventId is called.
 */
package app.calendar.detail

import Wm.a_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import common.ApiResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.CommentType
import calendar.pagingsource.CommentPagingSource
import repository.CommentRepository
import repository.UserRepository
import app.ui.model.CommentUiModel
import app.ui.model.DialogState
import app.ui.model.EventDetailUiModel
import uimodel.toCommentUiModel
import usecase.GetFanCommentActionsUseCase

/**
 * The opt-in covers flatMapLatest, which cancels the pager built for an earlier id so only the
 * newest event's pages reach the UI.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class EventDetailViewModel(
    private val commentRepository: CommentRepository,
    private val userRepository: UserRepository,
    private val getFanCommentActionsUseCase: GetFanCommentActionsUseCase,
    private val pagingConfig: PagingConfig
) : ViewModel() {

    private val _uiState = MutableStateFlow(EventDetailUiModel())
    val uiState: StateFlow<EventDetailUiModel> = _uiState.asStateFlow()

    /**
     * As a StateFlow this ignores a repeated equal id, so setting the same event again does not
     * rebuild the pagers; only the refresh trigger reloads them.
     */
    private val eventId = MutableStateFlow(0L)

    fun setEventId(id: Long) {
        eventId.value = id
    }

    // Emitting here reloads every comment list for the current event
    private val refreshTrigger = MutableSharedFlow<Unit>(replay = 1).apply { tryEmit(Unit) }

    // Locally updated like counts, keyed by comment id
    private val likeCounts = MutableStateFlow<Map<Long, Int>>(emptyMap())

    // Locally fetched translations, keyed by comment id
    private val translations = MutableStateFlow<Map<Long, String>>(emptyMap())

    // Ids of the user's own comments removed during this session
    private val deletedCommentIds = MutableStateFlow<Set<Long>>(emptySet())

    /**
     * The outer combine re-runs its transform whenever likeCounts or translations change,
     * re-mapping the latest PagingData without fetching pages again. The single replayed Unit lets
     * the inner combine emit as soon as the id flow has a value.
     */
    val artistComment: Flow<PagingData<CommentUiModel>> = combine(
        eventId.combine(refreshTrigger) { id, _ -> id }
            .flatMapLatest { id ->
                Pager(pagingConfig) {
                    CommentPagingSource(CommentType.ARTIST, id, commentRepository)
                }.flow
            },
        likeCounts,
        translations
    ) { paging, likes, translated ->
        paging
            .map { it.toCommentUiModel(userRepository.currentUserId()) }
            .map { comment ->
                val likeCount = likes.getOrDefault(comment.id, comment.likeCount)
                // With likeCounts {7 to 12}, comment 7 arriving with 3 likes shows 12, while ids
                // absent from the map keep their server count. Without a local translation the
                // fallback is an empty string.
                val translation = translated.getOrDefault(comment.id, "")
                val text = comment.translatedText
                // Keep the comment's own translation; fall back to the locally fetched one
                comment.copy(
                    translatedText = if (text.isEmpty()) translation else text,
                    likeCount = likeCount
                )
            }
    }

    /**
     * Here the deleted set is applied as a filter after mapping, so adding an id drops that
     * comment from the shown list at once without reloading any page.
     */
    val myComment: Flow<PagingData<CommentUiModel>> = combine(
        eventId.combine(refreshTrigger) { id, _ -> id }
            .flatMapLatest { id ->
                Pager(pagingConfig) {
                    CommentPagingSource(CommentType.ME, id, commentRepository)
                }.flow
            },
        likeCounts,
        translations,
        deletedCommentIds
    ) { paging, likes, translated, deleted ->
        paging
            .map { it.toCommentUiModel(userRepository.currentUserId()) }
            .map { comment ->
                val likeCount = likes.getOrDefault(comment.id, comment.likeCount)
                val translation = translated.getOrDefault(comment.id, "")
                val text = comment.translatedText
                comment.copy(
                    translatedText = if (text.isEmpty()) translation else text,
                    likeCount = likeCount
                )
            }
            .filter { !deleted.contains(it.id) }
    }

    /**
     * This uses the same overlay as the artist list but over FAN-type pages, and applies no
     * deletion filter.
     */
    val otherComments: Flow<PagingData<CommentUiModel>> = combine(
        eventId.combine(refreshTrigger) { id, _ -> id }
            .flatMapLatest { id ->
                Pager(pagingConfig) {
                    CommentPagingSource(CommentType.FAN, id, commentRepository)
                }.flow
            },
        likeCounts,
        translations
    ) { paging, likes, translated ->
        paging
            .map { it.toCommentUiModel(userRepository.currentUserId()) }
            .map { comment ->
                val likeCount = likes.getOrDefault(comment.id, comment.likeCount)
                val translation = translated.getOrDefault(comment.id, "")
                val text = comment.translatedText
                comment.copy(
                    translatedText = if (text.isEmpty()) translation else text,
                    likeCount = likeCount
                )
            }
    }

    /**
     * The request runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
     * returns.
     */
    fun openFanCommentBottomSheet(comment: CommentUiModel) {
        viewModelScope.launch {
            val result = getFanCommentActionsUseCase(comment.id)
            // Any result other than Success leaves uiState unchanged, so no sheet opens and no
            // error is recorded.
            if (result is ApiResult.Success) {
                _uiState.update {
                    // update applies the copy atomically, so other state fields changed
                    // concurrently are kept.
                    it.copy(dialogState = DialogState.FanCommentSheet(comment, a_2.j0(result.data)))
                }
            }
        }
    }
}
