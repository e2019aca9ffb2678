/*
 * Builds the calendar home screen in Compose. A route binds a view model's state flows and paged
 * events to a stateless screen. The screen shows a transparent top bar with the selected date, a
 * category filter row and a paged list of days, each with its event cards or a no-event message.
 * The route owns the date picker dialog and keeps it in step with the selected date. It also reads
 * a comment-count result left in the back-stack saved state and patches the list with it. The list
 * scrolls to a chosen date key once paging is idle; non-official cards are locked for non-members
 * behind a subscribe dialog, and open cards can toggle a translated title that is requested on
 * first expand.
 */
package calendar.home

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import co.evlera.zenvarex.feature.calendar.uimodel.DetailResult
import commonui.component.FilterOption as ArtistsCategory
import app.designsystem.NetworkImage as AsyncImageBox
import commonui.component.ImageBackgroundScreen as BackgroundImageBox
import app.designsystem.DrawableImage
import app.designsystem.GradientOutlineButton
import commonui.component.CommonFilterOptionComponent
import commonui.component.LoadableView
import commonui.component.NeedSubscribeDialog
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIconButton as PhoningIconButton
import androidx.compose.material3.TopAppBar
import app.designsystem.LogScreenView as TrackScreenView
import commonui.component.isAllLoadStatesIdle
import commonui.component.withContentDescription as setContentDescription
import java.util.Date
import java.util.Locale
import analytics.LocalEventLogger
import app.resources.R
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens as PhoningTheme
import app.theme.title
import app.calendar.theme.body
import app.calendar.theme.caption
import app.calendar.theme.dateTitle
import app.calendar.theme.gradientEnd
import app.calendar.theme.label
import app.calendar.theme.message
import app.calendar.theme.outline
import app.calendar.theme.small
import app.calendar.theme.textDisabled
import app.ui.model.EventCardUiModel
import app.ui.model.EventUiModel
import age.verification.Utils

const val screenName = "calendar"
/**
 * The labels below are attached as content descriptions through setContentDescription; todayLabel
 * is also the visible text of the Today button.
 */
const val datePickerDescription = "Calendar date chooser"
const val todayLabel = "Today"
const val categoryFilterLabel = "Category filter"
const val dateLineLabel = "Display calendar date line"
const val noEventMessage = "No event registered"
const val datePickerLabel = "Date picker"
const val officialEventLabel = "Official event"
const val artistEventLabel = "Artist's event"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarHomeRoute(
    navController: NavController,
    viewModel: CalendarHomeViewModel = hiltViewModel()
) {
    // uiState and selectedDate are collected with lifecycle awareness, so collection pauses while
    // the screen is below the started state; events stays a paging flow adapted into
    // LazyPagingItems for the list.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val selectedDate by viewModel.selectedDate.collectAsStateWithLifecycle()
    val pagingItems = viewModel.events.collectAsLazyPagingItems()
    val eventLogger = LocalEventLogger.current

    // The picker only offers years 2010 through 2030.
    val datePickerState = rememberDatePickerState(yearRange = 2010..2030)

    // Re-runs whenever the view model's selected date changes. It copies that date into both the
    // selection and the displayed month, so the dialog opens on the current date's month rather
    // than on the last month the user browsed.
    LaunchedEffect(selectedDate) {
        datePickerState.selectedDateMillis = selectedDate.time
        datePickerState.displayedMonthMillis = selectedDate.time
    }

    // The dialog's visibility comes only from uiState.isOpenDatePickerDialog. Dismissing it calls
    // setLoading(false) and then, only if the picker holds a selection, logs the tap and forwards
    // the picked millis as a Date to selectDate.
    if (uiState.isOpenDatePickerDialog) {
        DatePickerDialog(
            // Dismissing the dialog applies the picked date
            onDismissRequest = {
                viewModel.setLoading(false)
                datePickerState.selectedDateMillis?.let { millis ->
                    eventLogger.logEvent("calendar", "click.datepicker.date", emptyMap())
                    viewModel.selectDate(Date(millis))
                }
            },
            confirmButton = {},
            modifier = Modifier.setContentDescription(datePickerLabel).fillMaxSize()
        ) {
            // There is no confirm button, so dismissal is the only path that applies a picked
            // date.
            DatePicker(state = datePickerState)
        }
    }

    // One-shot comment count result posted back by the event detail screen
    val navResult = navController.currentBackStackEntry?.savedStateHandle
        ?.getStateFlow<Any?>("NavResultKey", null)
        ?.collectAsState()
    // The safe cast skips null and any result type other than CommentCount.
    LaunchedEffect(navResult) {
        (navResult?.value as? DetailResult.CommentCount)?.let {
            // Patches the one event's count in place instead of reloading the paged list. The key
            // is then removed from the saved state handle so the same result is not applied a
            // second time.
            viewModel.updateCommentCount(it.eventId, it.commentCount)
            navController.currentBackStackEntry?.savedStateHandle?.remove<Any>("NavResultKey")
        }
    }

    // Every callback below only forwards to the view model. The date line's tap calls
    // setLoading(true); Clear date maps to clearChosenDateKey, and the subscribe action maps to
    // onSubscribe.
    CalendarHomeScreen(
        uiState = uiState,
        pagingItems = pagingItems,
        date = selectedDate,
        onArtistClick = { viewModel.onClickArtist(it) },
        onBackClick = { viewModel.goBack() },
        onDatePickerClick = { viewModel.setLoading(true) },
        onTodayClick = { viewModel.onToday() },
        onClearDate = { viewModel.clearChosenDateKey() },
        onEventDetailClick = { viewModel.goToEventDetail(it) },
        onTranslate = { viewModel.translateEvent(it) },
        onSubscribe = { viewModel.onSubscribe() }
    )
}

@Composable
fun CalendarHomeScreen(
    uiState: CalendarHomeUiState,
    pagingItems: LazyPagingItems<EventUiModel>,
    date: Date,
    onArtistClick: (ArtistsCategory) -> Unit,
    onBackClick: () -> Unit,
    onDatePickerClick: () -> Unit,
    onTodayClick: () -> Unit,
    onClearDate: () -> Unit,
    onEventDetailClick: (Long) -> Unit,
    onTranslate: (EventCardUiModel) -> Unit,
    onSubscribe: () -> Unit,
) {
    TrackScreenView("calendar")
    BackgroundImageBox(Modifier.fillMaxSize(), R.drawable.bg_calendar, "calendar_background") {
        Scaffold(
            topBar = {
                CalendarHomeTopAppBar(
                    date = date,
                    onBackClick = onBackClick,
                    onDatePickerClick = onDatePickerClick,
                    onTodayClick = onTodayClick
                )
            },
            containerColor = Color.Transparent
        ) {
            Column(Modifier.padding(it)) {
                // Shows uiState.artistList as filter options; a tap hands the chosen option to
                // onArtistClick.
                CommonFilterOptionComponent(Modifier.setContentDescription(categoryFilterLabel), uiState.artistList, onArtistClick)
                // onScrolled is wired to onClearDate, so the view model is told once the list has
                // jumped to the chosen day. The locked-card subscribe action reaches onSubscribe
                // through onRefresh.
                EventList(
                    pagingItems = pagingItems,
                    selectedDateKey = uiState.chosenDateKey,
                    isSubscribed = uiState.isMembership,
                    onScrolled = onClearDate,
                    onEventClick = onEventDetailClick,
                    onTranslate = onTranslate,
                    onRefresh = onSubscribe
                )
            }
        }
    }
}

@Composable
fun EventList(
    modifier: Modifier = Modifier,
    pagingItems: LazyPagingItems<EventUiModel>,
    selectedDateKey: String,
    isSubscribed: Boolean,
    onScrolled: () -> Unit,
    onEventClick: (Long) -> Unit,
    onTranslate: (EventCardUiModel) -> Unit,
    onRefresh: () -> Unit
) {
    // The list state is owned here so the effect below can move it programmatically.
    val listState = rememberLazyListState()
    // Scroll to the chosen date once paging has settled
    LaunchedEffect(selectedDateKey, pagingItems.loadState) {
        // Nothing happens for an empty key or while any prepend, refresh or append load is
        // running. An index taken mid-load could point at the wrong row once pages arrive.
        if (selectedDateKey.isNotEmpty() && pagingItems.isAllLoadStatesIdle()) {
            // Only already loaded items are searched. If the key isn't loaded yet, idx is -1 and
            // nothing happens until the next load-state change re-runs the effect.
            val idx = pagingItems.itemSnapshotList.items.indexOfFirst { it.dateKey == selectedDateKey }
            if (idx >= 0) {
                // For example, if the chosen key matches the third loaded day, idx is 2 and the
                // list jumps there. onScrolled is called only after scrollToItem returns.
                listState.scrollToItem(index = idx).also { onScrolled() }
            }
        }
    }
    LazyColumn(modifier = modifier.padding(horizontal = 20.dp), state = listState) {
        when (pagingItems.loadState.prepend) {
            is LoadState.Loading -> {
                item { CircularProgressIndicator() }
            }
            else -> {}
        }

        // Rows are keyed by dateKey, and Compose requires lazy keys to be unique, so two loaded
        // days with the same dateKey would fail at runtime. Reading pagingItems[index] also lets
        // Paging fetch pages near that index. A null entry, such as a not-yet-loaded placeholder,
        // renders nothing.
        items(
            count = pagingItems.itemCount,
            key = pagingItems.itemKey { it.dateKey }
        ) { index ->
            pagingItems[index]?.let { event ->
                EventItem(
                    isSubscribed = isSubscribed,
                    event = event,
                    onEventClick = onEventClick,
                    onTranslate = onTranslate,
                    onClick = onRefresh
                )
            }
        }

        when (pagingItems.loadState.append) {
            is LoadState.Loading -> {
                item { CircularProgressIndicator() }
            }
            else -> {}
        }
    }
}

@Composable
fun EventItem(
    modifier: Modifier = Modifier,
    isSubscribed: Boolean,
    event: EventUiModel,
    onEventClick: (Long) -> Unit,
    onTranslate: (EventCardUiModel) -> Unit,
    onClick: () -> Unit,
) {
    val eventLogger = LocalEventLogger.current
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The date header is drawn even when the day has no events.
        EventDateItem(dateTime = event.dateTime)
        if (event.eventCardList.isEmpty()) {
            Text(
                modifier =
                Modifier
                    .setContentDescription(noEventMessage)
                    .padding(top = 16.dp, bottom = 30.dp),
                text = stringResource(R.string.calendar_no_event),
                style = PhoningTheme.typography.message.copy(color = PhoningTheme.colors.textDisabled)
            )
        } else {
            for (eventCard in event.eventCardList) {
                // Keying by eventId ties each card's remembered state, such as its expanded flag
                // and dialog visibility, to that event rather than to its position in the day's
                // list.
                key(eventCard.eventId) {
                    // Both card callbacks are wrapped so the click is logged with the event's
                    // artistId and eventId before being forwarded. onClick passes straight through
                    // without logging.
                    EventCardItem(
                        isSubscribed = isSubscribed,
                        event = eventCard,
                        onTranslate = {
                            eventLogger.logEvent(
                                "calendar",
                                "click.event_list.translate",
                                mapOf(
                                    "calendar_id" to eventCard.artistId.toString(),
                                    "event_id" to eventCard.eventId.toString()
                                )
                            )
                            onTranslate(it)
                        },
                        onEventClick = {
                            eventLogger.logEvent(
                                "calendar",
                                "click.event_list.event",
                                mapOf(
                                    "calendar_id" to eventCard.artistId.toString(),
                                    "event_id" to it.toString()
                                )
                            )
                            onEventClick(it)
                        },
                        onClick = onClick
                    )
                }
            }
            Spacer(modifier = Modifier.height(22.dp))
        }
    }
}

@Composable
fun EventDateItem(modifier: Modifier = Modifier, dateTime: Long) {
    Row(
        modifier
            .setContentDescription(dateLineLabel)
            .fillMaxWidth()
            .padding(start = 3.dp, end = 3.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The first application locale from AppCompatDelegate is used if one is set, otherwise the
        // JVM default. The same lookup is done for the weekday text.
        val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        // Date text and weekday text use two different format resources on the same timestamp.
        // SpaceBetween pushes them to the row's opposite ends.
        Text(
            text = Utils.formatDate(locale, dateTime, stringResource(R.string.calendar_date_format)),
            style = PhoningTheme.typography.dateTitle.copy(color = Color.Black)
        )
        val weekdayLocale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        Text(
            text = Utils.formatDate(weekdayLocale, dateTime, stringResource(R.string.calendar_day_of_week_format)),
            style = PhoningTheme.typography.dateTitle.copy(color = Color.Black)
        )
    }
}

@Composable
fun EventCardItem(
    modifier: Modifier = Modifier,
    isSubscribed: Boolean,
    event: EventCardUiModel,
    onTranslate: (EventCardUiModel) -> Unit,
    onEventClick: (Long) -> Unit,
    onClick: () -> Unit,
) {
    // Expansion here means "show the translated title"; it is local UI state and is not saved in
    // the event model.
    var isExpanded by remember { mutableStateOf(false) }
    // Loading is true only while expanded with no translation yet. It is recomputed when either
    // input changes, so it turns false as soon as a non-empty translatedScheduleTitle arrives in
    // the event.
    val isTranslateLoading = remember(isExpanded, event.translatedScheduleTitle) {
        isExpanded && event.translatedScheduleTitle.isEmpty()
    }
    var isMenuVisible by remember { mutableStateOf(false) }
    // Choosing subscribe closes the dialog and then calls onClick; dismissing only closes it. The
    // log extras tag the dialog with this page and event.
    if (isMenuVisible) {
        NeedSubscribeDialog(
            onSubscribe = {
                isMenuVisible = false
                onClick()
            },
            onDismiss = { isMenuVisible = false },
            logExtras = mapOf("curr_page_id" to "calendar", "event_id" to event.eventId.toString())
        )
    }
    val colors = PhoningTheme.colors
    // Official events get a solid white fill, while others get a white-to-gradientEnd horizontal
    // gradient. The brush is rebuilt only when isOfficial changes.
    val backgroundBrush = remember(event.isOfficial) {
        if (event.isOfficial) {
            SolidColor(Color.White)
        } else {
            Brush.horizontalGradient(listOf(Color.White, colors.gradientEnd))
        }
    }
    Box(
        modifier
            .setContentDescription(if (event.isOfficial) officialEventLabel else artistEventLabel)
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .border(1.dp, Color.Black, RoundedCornerShape(10.dp))
            .background(backgroundBrush, RoundedCornerShape(10.dp))
            .clickable {
                // Members-only events ask for a subscription first
                if (!isSubscribed && !event.isOfficial) {
                    // Case by case: a non-member tapping a non-official card gets the subscribe
                    // dialog. Every other pair of subscription and official flags opens the event
                    // detail.
                    isMenuVisible = true
                } else {
                    onEventClick(event.eventId)
                }
            }
            .padding(16.dp)
    ) {
        Column {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier
                            .border(1.dp, PhoningTheme.colors.outline, CircleShape)
                            .clip(CircleShape)
                    ) {
                        AsyncImageBox(Modifier.size(21.dp), event.iconUrl, "Artist image")
                    }
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = event.name,
                        style = PhoningTheme.typography.caption.copy(color = PhoningTheme.colors.gray700),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The translate icon appears under the same condition that lets a tap open the
                // detail, so locked cards can't be translated.
                if (isSubscribed || event.isOfficial) {
                    DrawableImage(
                        modifier = Modifier.clickable {
                            // The first expand with no translation requests one. Later toggles
                            // just swap which title is shown, so an existing translation is not
                            // requested again.
                            isExpanded = !isExpanded
                            if (isExpanded && event.translatedScheduleTitle.isEmpty()) {
                                onTranslate(event)
                            }
                        },
                        resId = R.drawable.ic_translate,
                        contentDescription = "Translate content"
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // Locked cards replace the title, comment count and date with a membership-only
            // notice.
            if (!isSubscribed && !event.isOfficial) {
                Text(
                    text = buildAnnotatedString {
                        // This id must match the key in the inlineContent map below. The
                        // placeholder reserves an 11sp by 13sp box, centred on the text line, for
                        // the membership icon.
                        appendInlineContent("membershipBlockId")
                        append(" ")
                        append(stringResource(R.string.calendar_membership_only))
                    },
                    inlineContent = remember {
                        mapOf(
                            "membershipBlockId" to InlineTextContent(
                                Placeholder(11.sp, 13.sp, PlaceholderVerticalAlign.TextCenter)
                            ) {
                                ZenvarexIcon(iconRes = R.drawable.ic_membership, contentDescription = "icon membership")
                            }
                        )
                    },
                    style = PhoningTheme.typography.label.copy(color = PhoningTheme.colors.accent)
                )
            } else {
                // While the translation loads, the title is drawn at alpha 0 rather than removed,
                // so the card keeps its height under the loader.
                LoadableView(Modifier.fillMaxWidth(), isTranslateLoading, 20.dp) {
                    Text(
                        text = if (isExpanded) event.translatedScheduleTitle else event.scheduleTitle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(if (!isTranslateLoading) 1f else 0f),
                        style = PhoningTheme.typography.body.copy(color = Color.Black),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        DrawableImage(resId = R.drawable.ic_comment, contentDescription = "Comment count")
                        Spacer(Modifier.width(2.dp))
                        Text(
                            text = event.commentCount.toString(),
                            style = PhoningTheme.typography.caption.copy(color = PhoningTheme.colors.gray700)
                        )
                    }
                    // Shows the start time, followed by the end time only when one exists and
                    // differs from the start.
                    Text(
                        text = getEventDate(event.startTime, event.endTime),
                        style = PhoningTheme.typography.small.copy(color = PhoningTheme.colors.gray700)
                    )
                }
            }
        }
    }
}

@Composable
fun getEventDate(startMillis: Long, endMillis: Long?): String {
    val resources = LocalContext.current.resources
    // The formatted string is remembered per start and end pair, so it is not re-formatted on
    // every recomposition.
    return remember(startMillis, endMillis) {
        val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
        val startDate = Utils.formatDate(locale, startMillis, resources.getString(R.string.calendar_event_start_format))
        // Same-day events show only the start
        val endDate =
            endMillis?.let {
                // Null or equal end times give an empty end part. For example, start 1000 with end
                // 1000 or null yields only the formatted start. The two parts are joined with no
                // separator added here, so any separator has to come from the end format string.
                if (it == startMillis) ""
                else Utils.formatDate(locale, it, resources.getString(R.string.calendar_event_end_format))
            } ?: ""
        startDate + endDate
    }
}

@Preview
@Composable
fun PreviewCalendarHomeScreen() {
    ZenvarexTheme { }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarHomeTopAppBar(
    modifier: Modifier = Modifier,
    date: Date,
    onBackClick: () -> Unit,
    onDatePickerClick: () -> Unit,
    onTodayClick: () -> Unit,
) {
    // The bar is transparent so the screen's background image shows through, matching the
    // transparent Scaffold container.
    TopAppBar(
        modifier = modifier,
        title = {
            Row(
                Modifier
                    .setContentDescription(datePickerDescription)
                    .clickable(onClick = onDatePickerClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title uses the same locale lookup and date format resource as each day's
                // header, so both render a date the same way.
                val locale = AppCompatDelegate.getApplicationLocales().get(0) ?: Locale.getDefault()
                Text(
                    text = Utils.formatDate(locale, date.time, stringResource(R.string.calendar_date_format)),
                    style = PhoningTheme.typography.title.copy(color = Color.Black)
                )
                Spacer(Modifier.width(5.dp))
                ZenvarexIcon(iconRes = R.drawable.ic_date_picker, contentDescription = "icon date picker")
            }
        },
        navigationIcon = {
            PhoningIconButton(onClick = onBackClick) {
                ZenvarexIcon(iconRes = R.drawable.ic_back, contentDescription = "icon back")
            }
        },
        actions = {
            GradientOutlineButton(
                modifier = Modifier.setContentDescription(todayLabel),
                onClick = onTodayClick,
                brush = Brush.horizontalGradient(listOf(Color.White, PhoningTheme.colors.gradientEnd)),
                contentColor = Color.Black
            ) {
                Text(text = todayLabel)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
