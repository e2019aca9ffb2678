/*
 * Backs the calendar home screen. It keeps one UI state flow and a paged list of event days for
 * the selected date and the chosen artists. Local edits are kept in three flows: canceled ids,
 * translated titles and comment counts. These edits are laid over the paged days, so a change
 * re-maps the loaded pages without a new query. Selecting a date clears those edits and makes
 * `flatMapLatest` build a new pager, which reads the current `artistIds`. Membership changes,
 * release or modify notifications, and artist clicks all go through `onToday` to reload from the
 * current time.
 */
package calendar.home

import age.verification.Result
import age.verification.Utils
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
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
import app.subscription.route.OpenMoreAction
import app.notification.EventType
import app.notification.NotificationItem
import app.profile.ObserveUserProfileUseCase
import app.ui.model.EventCardUiModel
import app.ui.model.EventUpdateModel
import app.ui.model.toCardUiModel
import app.ui.model.toEventUiModel
import calendar.pagingsource.EventPagingSource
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The injected use cases run through `executeFlow` or are collected in `viewModelScope`, and the
 * work runs on the Default dispatcher.
 */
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
    /**
     * Every state change goes through `update`, so each copy is applied atomically to the latest
     * value.
     */
    private val mutableUiState = MutableStateFlow(CalendarHomeUiState())
    val uiState: StateFlow<CalendarHomeUiState> = mutableUiState.asStateFlow()

    /**
     * Read only when the pager creates a new `EventPagingSource`, so changing it has no effect
     * until the selected date emits again.
     */
    private var artistIds = emptyList<Long>()
    // Ids of events that were canceled while this screen is shown
    private var selectedEventIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Starts at the creation time, and `onToday` or `selectDate` replace it. StateFlow drops a
     * `Date` equal to the current one, so a new pager is built only when the time differs.
     */
    private val mutableSelectedDate = MutableStateFlow(Calendar.getInstance().time)
    val selectedDate: StateFlow<Date> = mutableSelectedDate.asStateFlow()
    /**
     * Maps event id to the translated title for the current language, and is emptied on each date
     * reset.
     */
    private val translatedTitles = MutableStateFlow<Map<Long, String>>(emptyMap())
    /**
     * Maps event id to the latest comment count reported through `updateCommentCount`.
     */
    private val commentCounts = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * Stays EN until the language use case succeeds. It is read when days are mapped and when a
     * translation is requested.
     */
    private var language = TranslationLanguage.EN


    /**
     * cachedIn shares loaded pages across collectors instead of querying again for each one. Each
     * page is one month of the chosen artists' events, starting at the chosen date's month.
     */
    private val datePagingFlow = mutableSelectedDate.flatMapLatest { date ->
        Pager(PagingConfig(pageSize = 1)) {
            // Captures the artist ids and the date at the moment the pager asks for a new source.
            // Load errors are sent to `showError` instead of being thrown to the collector.
            EventPagingSource(artistIds, date, getDateAndEventUseCase) { e ->
                showError(e) { showError(e.toErrorMessage()) }
            }
        }.flow
    }.cachedIn(viewModelScope)

    /**
     * All three inputs are StateFlows with initial values, so this emits at once and again
     * whenever any overlay changes.
     */
    private val artistFilterState = combine(
        selectedEventIds,
        translatedTitles,
        commentCounts,
    ) { eventIds, titles, counts ->
        EventUpdateModel(
            deletedEvents = eventIds,
            eventTranslateMap = titles,
            updatedCommentCount = counts,
        )
    }

    /**
     * Marks All as chosen only when `ids` is empty, and marks an artist as chosen when its id is
     * in `ids`. For example, `ids = [7]` leaves All unchosen, artist 7 chosen and all other
     * artists unchosen.
     */
    private fun updateArtistListState(ids: List<Long>) {
        safeLaunch(dispatcher) {
            mutableUiState.update { state ->
                state.copy(
                    artistList = state.artistList.map { option ->
                        when (option) {
                            is FilterOption.All -> option.copy(isChosen = ids.isEmpty())
                            is FilterOption.Artist -> option.copy(isChosen = ids.contains(option.artistId))
                        }
                    }
                )
            }
        }
    }

    /**
     * Clears the date key and the loading flag that selectDate sets.
     */
    fun clearChosenDateKey() {
        mutableUiState.update {
            it.copy(
                chosenDateKey = "",
                isLoading = false,
            )
        }
    }

    /**
     * Re-applies the overlays to the current `PagingData` on every overlay change. The mapping
     * runs on the injected dispatcher.
     */
    val events =
        combine(
            datePagingFlow,
            artistFilterState
        ) { events, eventFilter ->
            events.map { event ->
                event.toEventUiModel(language.name)
            }.map { day ->
                // Canceled events leave the day. A missing translation or count keeps the card's
                // own.
                day.copy(eventCardList = day.eventCardList.filterNot { it.eventId in eventFilter.deletedEvents }.map { card ->
                    card.copy(
                        translatedScheduleTitle = eventFilter.eventTranslateMap.getOrDefault(card.eventId, card.translatedScheduleTitle),
                        commentCount = eventFilter.updatedCommentCount.getOrDefault(card.eventId, card.commentCount),
                    )
                })
            }
        }.flowOn(dispatcher)

    init {
        // Runs the notification-settings use case for the calendar section. The handler block is
        // empty, so its outcome changes no state here.
        executeFlow(markReadMessageUseCase, dispatcher, UpdateNotificationSettingsUseCase.NotificationRequest.OthersMessage(ServiceSection.CALENDAR)){

        }
        // Sets `isLoading` while the artist list is requested.
        loadCalendarList()
        executeFlow(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess {
                // Days mapped before this arrives use EN.
                language = it
            }
        }

        val flowUser = observerUserProfileUseCase(NoParams)

        // `distinctUntilChanged` passes the first value and then only real changes. Each of these
        // stores the flag and reloads from the current time.
        flowUser.map {
            it.hasMembership()
        }.distinctUntilChanged().onEach {
            mutableUiState.update { state -> state.copy(isMembership = it) }
            onToday()
        }.launchIn(viewModelScope)

        observeEvents().onEach {

            // Only calendar notifications are handled. Release and modify reload from now, while
            // cancel marks the id so the card is hidden.
            when (it) {
                is NotificationItem.CalendarEvent -> {
                    when (it.eventType) {

                        EventType.RELEASE,
                        EventType.MODIFY -> {
                            onToday()
                        }

                        EventType.CANCEL -> {
                            // A non-numeric event key makes toLong() throw NumberFormatException
                            // here. The mark lasts only until the next date reset, and RELEASE or
                            // MODIFY triggers that reset through onToday.
                            selectedEventIds.update { ids ->
                                ids.toMutableSet().also { set ->
                                    set.add(it.cId.toLong())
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

    /**
     * When the list succeeds, it becomes All (chosen) followed by each mapped artist. Both an
     * error result and a thrown error end the loading state inside the block passed to
     * `showError`.
     */
    private fun loadCalendarList() {
        executeFlow(getCalendarListUseCase, dispatcher, Unit) {
            onStart {
                mutableUiState.update { it.copy(isLoading = true) }
            }

            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        // Maps the artists on the dispatcher before writing them to the state.
                        safeLaunch(dispatcher) {
                            val artists = result.value.map { it.toCardUiModel() }
                            mutableUiState.update { stateValue ->
                                stateValue.copy(
                                    isLoading = false,
                                    artistList = listOf(
                                        FilterOption.All(isChosen = true)
                                    ) + artists,
                                )
                            }
                        }
                    }
                    is Result.Error -> {
                        showError(result.error) {
                            showError(result.error.toErrorMessage())
                            mutableUiState.update { stateValue -> stateValue.copy(isLoading = false) }
                        }
                    }
                }
            }

            onError { e ->
                showError(e) {
                    showError(e.toErrorMessage())
                    mutableUiState.update { stateValue -> stateValue.copy(isLoading = false) }
                }
            }
        }
    }

    fun goToEventDetail(eventId: Long) {
        tryNavigateTo(CalendarDetailRoute.routeFor(eventId))
    }

    /**
     * Reloads the artist list when it is still empty, for example after an earlier failure. It
     * then resets the overlays and the date, and stores a key for that date with its four-digit
     * year, then two-digit month and day.
     */
    fun selectDate(date: Date) {
        if (mutableUiState.value.artistList.isEmpty()) {
            loadCalendarList()
        }

        resetFilters(date)

        mutableUiState.update {
            // Uses the first app-level locale and falls back to the default locale when the app
            // list is empty.
            val currentLocale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
            it.copy(
                chosenDateKey = Utils.formatDate(currentLocale, date.time, "yyyyMMdd"),
                isLoading = true,
            )
        }
    }

    /**
     * Toggles one artist, or clears all of them for All. For example, `[3]` with artist 5 becomes
     * `[3, 5]`, clicking 3 then gives `[5]`, and All gives `[]`.
     */
    fun onClickArtist(artistsCategory: FilterOption) {
        safeLaunch(dispatcher) {
            // Guards the read-modify-write of `artistIds` against clicks launched at the same
            // time. The block returns the list it wrote, so the UI marks it and the next pager
            // reads it.
            val ids = synchronized(this) {
            artistIds = when (artistsCategory) {
                is FilterOption.All ->
                    emptyList()

                is FilterOption.Artist ->
                    if (artistIds.contains(artistsCategory.artistId)) {
                        artistIds.filterNot { it == artistsCategory.artistId }
                    } else {
                        artistIds.toMutableList().apply {
                            add(artistsCategory.artistId)
                        }
                    }

            }
                artistIds
            }

            updateArtistListState(ids)
            // Resets the date, which is the only step that makes the pager read the new
            // `artistIds`.
            onToday()
        }
    }

    /**
     * Sets only the date-picker dialog flag.
     */
    fun setLoading(open: Boolean) {
        mutableUiState.update { it.copy(isOpenDatePickerDialog = open) }
    }

    fun onSubscribe() {
        tryNavigateTo(OpenMoreAction())
    }

    fun onToday() {
        val date = Calendar.getInstance().time
        selectDate(date)
    }

    /**
     * Requests the translation for the current language code. The result map is looked up by that
     * same code.
     */
    fun translateEvent(eventCardUiModel: EventCardUiModel) {
        executeFlow(
            getTranslatedEventDetail,
            dispatcher,
            TranslateEventUseCase.Params(
                eventCardUiModel.eventId,
                language.name
            )
        ) {
            onSuccess { result ->
                when (result) {
                    is Result.Success -> {
                        translatedTitles.update { map ->
                            map.toMutableMap().apply {
                                // Stores only the summary for the current language code. A missing
                                // entry stores nothing, so the card keeps its own title.
                                result.value.translatedSummary[language.name]?.let { title ->
                                    put(
                                        eventCardUiModel.eventId,
                                        title
                                    )
                                }
                            }
                        }
                    }

                    is Result.Error -> {
                        // A failed translation leaves the card's title unchanged.
                        showError(result.error) {
                            showError(result.error.toErrorMessage())
                        }
                    }
                }
            }
        }

    }

    /**
     * The date is set first so the new pager starts building, and then each overlay is emptied.
     * Each of these updates can make `artistFilterState` emit, so collectors may briefly see
     * partly cleared overlays.
     */
    private fun resetFilters(
        date: Date
    ) {
        mutableSelectedDate.update { date }
        translatedTitles.update { emptyMap() }
        commentCounts.update { emptyMap() }
        selectedEventIds.update { emptySet() }
    }

    /**
     * The last count written for an id wins until the next date reset clears the map.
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
