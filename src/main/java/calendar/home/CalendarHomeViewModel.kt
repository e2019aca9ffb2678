package calendar.home

import age.verification.Result
import age.verification.Utils
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import app.calendar.nav.CalendarDetailRoute
import app.calendar.usecase.GetCalendarListUseCase
import app.calendar.usecase.GetDateAndEventUseCase
import app.calendar.usecase.TranslateEventUseCase
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.config.usecase.UpdateNotificationSettingsUseCase
import app.errorhandler.toErrorMessage
import app.model.ServiceSection
import app.model.TranslationLanguage
import app.notification.EventType
import app.notification.NotificationItem
import app.profile.ObserveUserProfileUseCase
import app.ui.model.EventCardUiModel
import app.ui.model.EventUiModel
import app.ui.model.EventUpdateModel
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import commonui.component.FilterOption
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class CalendarHomeViewModel @Inject constructor(
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    markReadMessageUseCase: UpdateNotificationSettingsUseCase,
    getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val getCalendarListUseCase: GetCalendarListUseCase,
    private val getDateAndEventUseCase: GetDateAndEventUseCase,
    private val getTranslatedEventDetail: TranslateEventUseCase,
) : BaseViewModel(zenvarexStateManagement) {
    private val uiState = MutableStateFlow(CalendarHomeUiState())
    val uiStateFlow = uiState.asStateFlow()

    private var artistIds = emptyList<Long>()
    // Ids of events that were canceled while this screen is shown
    private var selectedEventIds = MutableStateFlow<Set<Long>>(emptySet())
    private val selectedDate = MutableStateFlow(Calendar.getInstance().time)
    val dateFlow = selectedDate.asStateFlow()
    private val translatedTitles = MutableStateFlow<Map<Long, String>>(emptyMap())
    private val commentCounts = MutableStateFlow<Map<Long, Int>>(emptyMap())
    private var language = TranslationLanguage.EN


    /**
     * cachedIn shares loaded pages across collectors instead of querying again for each one.
     */
    private val datePagingFlow = selectedDate.flatMapLatest { date ->
        getDateAndEventUseCase.run(CalendarHomeRequest.DateAndEvent(date))
    }.cachedIn(viewModelScope)

    /**
     * Overlay state applied to every paged event. Any change re-emits the current pages without a
     * new query.
     */
    private val artistFilterState = combine(
        selectedEventIds,
        translatedTitles,
        commentCounts,
    ) { eventIds, titles, counts ->
        EventUpdateModel(
            ids = eventIds,
            eventCommentTranslateText = titles,
            commentCounts = counts,
        )
    }

    /**
     * An empty id list means no artist filter. Each artist is chosen exactly when its id is in
     * ids.
     */
    private fun updateArtistListState(ids: List<Long>) {
        safeLaunch(dispatcher) {
            uiState.update { state ->
                state.copy(
                    artistList = state.artists.map { option ->
                        when (option) {
                            is FilterOption.AllOption -> option.copy(chosen = ids.isEmpty())
                            is FilterOption.ArtistOption -> option.copy(chosen = ids.contains(option.id))
                        }
                    }
                )
            }
        }
    }

    /**
     * Clears the date key and the loading flag that onDateSelected sets.
     */
    fun clearMessage() {
        uiState.update {
            it.copy(
                chosenDateKey = "",
                loading = false,
            )
        }
    }

    /**
     * language is a plain var read when this block runs. Changing it alone does not re-emit; only
     * a new page or overlay change remaps with it.
     */
    val filteredEventPagingFlow =
        combine(
            datePagingFlow,
            artistFilterState
        ) { events, eventFilter ->
            events.map { event ->
                EventUiModel.from(event, language)
            }.map { event ->
                val titleFiltered = eventFilter.eventCommentTranslateText.getOrDefault(
                    event.eventIdValueCopy,
                    event.commentLabelCopy
                )
                val countFiltered =
                    eventFilter.commentCounts.getOrDefault(event.eventIdValueCopy, 0)
                // An id with no reported count shows "0", replacing any count the event model
                // carried. A missing translation keeps the event's own label.
                event.copy(
                    selected = eventFilter.ids.contains(event.eventIdValueCopy),
                    commentLabel = titleFiltered,
                    commentCount = countFiltered.toString(),
                )
            }
        }.flowOn(dispatcher)

    init {
        executeFlow(markReadMessageUseCase, dispatcher, UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(ServiceSection.CALENDAR)){

        }
        loadCalendarList()
        // Until this arrives, events are mapped with EN.
        executeFlow(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onNext {
                language = it
            }
        }

        val flowUser = observerUserProfileUseCase.run(NoParams)

        // distinctUntilChanged limits this to the first value and real membership changes. Each
        // one shows today's events again.
        flowUser.map {
            it.hasMembership
        }.distinctUntilChanged().onEach {
            uiState.update { state -> state.copy(membership = it) }
            selectToday()
        }.launchIn(viewModelScope)

        observeEvents().onEach {

            when (it) {
                is NotificationItem.CalendarEvent -> {
                    when (it.eventKind) {

                        // Released or changed events reload today's list, which also clears all
                        // per-event overlays.
                        EventType.RELEASE,
                        EventType.MODIFY -> {
                            selectToday()
                        }

                        EventType.CANCEL -> {
                            // A non-numeric event key makes toLong() throw NumberFormatException
                            // here. The mark lasts only until the next date reset, and RELEASE or
                            // MODIFY triggers that reset through selectToday.
                            selectedEventIds.update { ids ->
                                ids.toMutableSet().also { set ->
                                    set.add(it.eventKey.toLong())
                                }
                            }
                        }

                        else -> {}
                    }
                }
                else -> {}
            }
        }.launchIn(viewModelScope)

    }

    private fun loadCalendarList() {
        executeFlow(getCalendarListUseCase, dispatcher, Unit) {
            onStart {
                uiState.update { it.copy(loading = true) }
            }

            onNext { result ->
                when (result) {
                    is Result.Success -> {
                        safeLaunch(dispatcher) {
                            val artists = result.value.artistsList.map {
                                FilterOption.ArtistOption(
                                    id = it.id,
                                    label = it.label,
                                    chosen = false
                                )
                            }
                            // The All option leads the list and starts chosen. No artist starts
                            // chosen.
                            uiState.update { stateValue ->
                                stateValue.copy(
                                    loading = false,
                                    artists = artists,
                                    artistList = listOf(
                                        FilterOption.AllOption(chosen = true)
                                    ) + artists,
                                )
                            }
                        }
                    }
                    is Result.ApiError -> {
                        handleError(result.error) {
                            showError(toErrorMessage(result.error))
                            uiState.update { stateValue -> stateValue.copy(loading = false) }
                        }
                    }
                }
            }

            onError { e ->
                handleError(e) {
                    showError(toErrorMessage(e))
                    uiState.update { stateValue -> stateValue.copy(loading = false) }
                }
            }
        }
    }

    fun navigateToEventDetail(eventId: Long) {
        tryNavigateTo(CalendarDetailRoute.routeFor(eventId))
    }

    fun onDateSelected(date: Date) {
        // An empty artist list, for example after a failed load, is fetched again on every date
        // change.
        if (uiState.value.artists.isEmpty()) {
            loadCalendarList()
        }

        resetFilters(date)

        uiState.update {
            // Falls back to the default locale when no app locale is set. The key is eight digits:
            // four for the year, then two each for month and day.
            val currentLocale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
            it.copy(
                chosenDateKey = Utils.formatDate(currentLocale, date.time, "yyyyMMdd"),
                loading = true,
            )
        }
    }

    fun onClickArtist(artistsCategory: FilterOption) {
        safeLaunch(dispatcher) {
            // All clears the filter. An artist option toggles its id, so clicking the same artist
            // twice leaves the list as it was.
            artistIds = when (artistsCategory) {
                is FilterOption.AllOption ->
                    emptyList()

                is FilterOption.ArtistOption ->
                    if (artistIds.contains(artistsCategory.id)) {
                        artistIds.filterNot { it == artistsCategory.id }
                    } else {
                        artistIds.toMutableList().apply {
                            add(artistsCategory.id)
                        }
                    }

            }

            updateArtistListState(artistIds)
            // Any filter change jumps back to today and drops translations, counts and canceled
            // marks.
            selectToday()
        }
    }

    fun setLoading(open: Boolean) {
        uiState.update { it.copy(datePickerOpen = open) }
    }

    fun navigateToCalendar() {
        tryNavigateTo(more.nav.home.OpenMoreAction())
    }

    fun selectToday() {
        val date = Calendar.getInstance().time
        onDateSelected(date)
    }

    fun translateEventDetail(eventCardUiModel: EventCardUiModel) {
        executeFlow(
            getTranslatedEventDetail,
            dispatcher,
            TranslateEventUseCase.Params(
                eventCardUiModel.eventIdValueCopy,
                language.code
            )
        ) {
            onNext { result ->
                when (result) {
                    is Result.Success -> {
                        translatedTitles.update { map ->
                            map.toMutableMap().apply {
                                // Stores only the summary for the current language code. A missing
                                // entry stores an empty title, which replaces the event's label.
                                put(
                                    eventCardUiModel.eventIdValueCopy,
                                    result.value.translatedSummary.getOrDefault(language.code, "")
                                )
                            }
                        }
                    }

                    is Result.ApiError -> {

                    }
                }
            }
        }

    }

    private fun resetFilters(
        date: Date
    ) {
        // Emitting a new date makes flatMapLatest drop the previous query and page events for this
        // date.
        selectedDate.update { date }
        // Translations, comment counts and canceled marks are keyed by event id and cleared per
        // date, so none carry over to a new list.
        translatedTitles.update { emptyMap() }
        commentCounts.update { emptyMap() }
        selectedEventIds.update { emptySet() }
    }

    /**
     * Kept until the next date or filter change resets the counts.
     */
    fun updateCommentCount(eventId: Long, count: Int) {
        safeLaunch(dispatcher) {
            commentCounts.update { map ->
                map.toMutableMap().apply {
                    put(eventId, count)
                }
            }
        }
    }
}
