/*
 * Drives the calendar home screen: a paged list of events for one selected date, filtered by the
 * chosen artists and overlaid with per-event translation state. Each selected date flows through
 * flatMapLatest into a fresh Pager. The resulting pages are combined with the artist selection,
 * artist options, translation map and in-flight translation ids into UI items on the injected
 * dispatcher. Screen-level state (loading, date text, artist chips, filter, error) sits in one
 * MutableStateFlow exposed read-only. Creation marks calendar messages read, loads the calendar
 * list, and resets the date to today each time the profile's enabled flag changes.
 */
package co.evlera.zenvarex.feature.calendar.home

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import base.BaseViewModel
import base.ErrorUiState
import calendar.CalendarListUseCase
import calendar.DateAndEventUseCase
import calendarpaging.CalendarListProvider
import calendarui.CalendarHomeUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import execution.ExecuteOnce
import message.MarkMessageReadUseCase
import model.MessageTarget
import model.TranslateType
import navigation.AppNavigator
import notice.NoticeDestination
import route.EventDetailDestination
import uimodel.AlbumCategory
import uimodel.CalendarListItem
import uimodel.EventCardUiModel
import usecase.ObserveUserProfileUseCase
import usecase.TranslateTextUseCase
import util.DateFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * The injected dispatcher runs every use case call and every launch in this class.
 */
@HiltViewModel
class CalendarHomeViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    markReadMessageUseCase: MarkMessageReadUseCase,
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val translateTextUseCase: TranslateTextUseCase,
    private val getCalendarListUseCase: CalendarListUseCase,
    private val getDateAndEventUseCase: DateAndEventUseCase,
    val appNavigator: AppNavigator
) : BaseViewModel(appNavigator) {

    private val mutableUiState = MutableStateFlow(CalendarHomeUiState())
    val uiState: StateFlow<CalendarHomeUiState> = mutableUiState.asStateFlow()

    /**
     * Ids of the selected artists; an empty list stands for the All chip.
     */
    private val mutableArtistList = MutableStateFlow<List<Int>>(emptyList())
    private val mutableSelectedDate = MutableStateFlow(Calendar.getInstance().time)
    /**
     * Maps an event id to whether the translation is currently shown and the translated text; an
     * entry exists only after a successful translation.
     */
    private val mutableTranslateMap = MutableStateFlow<Map<Long, Pair<Boolean, String>>>(emptyMap())
    /**
     * Ids of events whose translation request is still loading, used when mapping items.
     */
    private val mutableTranslateLoadingIds = MutableStateFlow<Set<Long>>(emptySet())

    private val selectedDate = mutableSelectedDate.asStateFlow()

    /**
     * flatMapLatest drops the previous date's pager whenever a new date arrives. cachedIn keeps
     * the loaded pages in viewModelScope, so the mapping below can run again over them.
     */
    private val pagingData = mutableSelectedDate
        .flatMapLatest { date ->
            Pager(PagingConfig(pageSize = 1)) {
                CalendarListProvider(date, getDateAndEventUseCase)
            }.flow
        }
        .cachedIn(viewModelScope)

    private val mutableSelectedArtistOption = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Recomputes whenever any of the five inputs emits, so toggling one translation re-maps the
     * current pages. The artist chips are refreshed as a side effect of each recomputation.
     */
    private val eventList = combine(
        mutableArtistList,
        pagingData,
        mutableSelectedArtistOption,
        mutableTranslateMap,
        mutableTranslateLoadingIds
    ) { selectCategory, pagingData, selectedArtistOption, translateMap, translateLoadingIds ->
        updateArtistListState(selectCategory)
        // The artist filter mapping runs first and the translation overlay is applied to its
        // output.
        pagingData
            .map { event -> event.toUiModel(selectCategory, selectedArtistOption) }
            .map { item -> item.applyTranslation(translateLoadingIds, translateMap) }
    }.flowOn(dispatcher)

    init {
        // The empty callback means the result of marking messages read is not used.
        markReadMessageUseCase.execute(dispatcher, MarkMessageReadUseCase.Params.Target(MessageTarget.CALENDAR)) {}
        loadCalendarList()
        // distinctUntilChanged lets only real changes of the enabled flag through. The first value
        // also passes, so the date is reset once right after creation.
        observerUserProfileUseCase.observe(ExecuteOnce.Default)
            .map { profile -> profile.enabled }
            .distinctUntilChanged()
            .onEach {
                mutableUiState.update { currentState ->
                    currentState.copy(
                        enabled = it
                    )
                }
                // Pushes today's date into mutableSelectedDate, which rebuilds the pager.
                resetSelectedDateToToday()
            }.launchIn(viewModelScope)
    }

    fun loadCalendarList() {
        // Only the loading flag reaches the UI state; the result and error handlers do nothing.
        getCalendarListUseCase.execute(dispatcher, Unit) {
            onLoading { isLoading ->
                mutableUiState.update { it.copy(isLoading = isLoading) }
            }
            onResult {
            }
            onError {
                // ignore
            }
        }
    }

    fun getSelectedDate(): StateFlow<Date> = selectedDate

    /**
     * A cold combine flow, so each collector runs its own combination over the shared cached
     * pages.
     */
    fun getFilteredEventList(): Flow<PagingData<CalendarListItem>> = eventList
    fun navigateToEvent(noticeId: Long) {
        appNavigator.navigate(
            EventDetailDestination.route(noticeId)
        )
    }

    /**
     * Sets isLoading to true and formats dateText as a four-digit year followed by a two-digit
     * month and day, with no separators.
     */
    fun setSelectedDate(date: Date) {
        mutableSelectedDate.update { date }
        mutableUiState.update {
            it.copy(
                isLoading = true,
                dateText = DateFormatter.formatDate(date.time, "yyyyMMdd")
            )
        }
    }

    /**
     * Toggles one artist id. With [1, 3] selected, tapping artist 3 gives [1] and tapping artist 2
     * gives [1, 3, 2]; All clears the list. The contains check keeps ids unique.
     */
    fun selectArtistsCategory(artistsCategory: AlbumCategory) = launch(dispatcher) {
        mutableArtistList.update { selectedIds ->
            when (artistsCategory) {
                is AlbumCategory.All -> emptyList()
                is AlbumCategory.Artist -> if (selectedIds.contains(artistsCategory.id)) {
                    selectedIds - artistsCategory.id
                } else {
                    selectedIds + artistsCategory.id
                }
            }
        }
    }

    // Marks the artist chips as selected; an empty id list selects "all"
    private fun updateArtistListState(categoryIds: List<Int>) = launch(dispatcher) {
        // For example, ids [2] mark only artist 2 as selected and clear both All and every other
        // artist.
        mutableUiState.update { state ->
            state.copy(
                artistList = state.artistList.map { category ->
                    when (category) {
                        is AlbumCategory.All -> category.copy(isSelected = categoryIds.isEmpty())
                        is AlbumCategory.Artist -> category.copy(isSelected = categoryIds.contains(category.id))
                    }
                }
            )
        }
    }

    fun setFilterActive(isActive: Boolean) {
        mutableUiState.update {
            it.copy(
                filterActive = isActive
            )
        }
    }

    fun navigateToMain() {
        appNavigator.navigate(
            NoticeDestination()
        )
    }

    /**
     * Goes through setSelectedDate, so the loading flag and date text are set as well.
     */
    fun resetSelectedDateToToday() {
        setSelectedDate(Calendar.getInstance().time)
    }

    /**
     * Only the text and loading flag are cleared; the selected date and its pager stay unchanged.
     */
    fun clearSearchText() {
        mutableUiState.update {
            it.copy(
                isLoading = false,
                dateText = ""
            )
        }
    }

    fun showErrorState() {
        mutableUiState.update {
            it.copy(
                errorState = ErrorUiState.Error.create()
            )
        }
    }

    /**
     * The first call for an id fetches a translation, and later calls only flip between the
     * original and the translated text.
     */
    fun translateEvent(eventCardUiModel: EventCardUiModel) {
        if (!mutableTranslateMap.value.containsKey(eventCardUiModel.id)) {
            translateTextUseCase.execute(
                dispatcher,
                TranslateTextUseCase.Params(eventCardUiModel.text, eventCardUiModel.id, null, TranslateType.SUMMARY)
            ) {
                showLoading(false)
                onResult { translatedText ->
                    mutableTranslateMap.update { it + (eventCardUiModel.id to Pair(true, translatedText)) }
                }
                onError {
                    // Removing the id without adding a map entry lets the next tap try the request
                    // again.
                    mutableTranslateLoadingIds.update { ids -> ids - eventCardUiModel.id }
                }
                // These ids feed eventList, so the matching card can show its own loading state.
                onLoading { isLoading ->
                    mutableTranslateLoadingIds.update { ids ->
                        if (isLoading) ids + eventCardUiModel.id else ids - eventCardUiModel.id
                    }
                }
            }
        } else {
            // Already translated: switch between the original and the translated text
            launch(dispatcher) {
                mutableTranslateMap.update { map ->
                    val translationMap = map.toMutableMap()
                    // The else branch runs only when the id is present, and no code shown removes
                    // entries from the map.
                    val translation = translationMap[eventCardUiModel.id]!!
                    // For example, (true, text) becomes (false, text), which shows the original
                    // again while keeping the text to avoid a second fetch.
                    translationMap[eventCardUiModel.id] = Pair(!translation.first, translation.second)
                    translationMap
                }
            }
        }

    }
}
