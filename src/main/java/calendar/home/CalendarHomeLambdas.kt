/*
 * Holds fixed composable lambdas for the calendar home screen. Each public val forwards to a
 * composable function on a private holder object. Because the lambdas are stored on an object,
 * every access returns the same instance instead of building a new lambda at the call site. The
 * two lazy-list item lambdas center a progress indicator in their item. The preview lambda builds
 * sample filter options and events, wraps the events in a one-page paging flow and passes them to
 * renderCalendarHomeScreen with do-nothing callbacks.
 */
package calendar.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import commonui.component.FilterOption
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexImage
import kotlinx.coroutines.flow.flowOf
import app.ui.model.EventCardUiModel
import app.ui.model.EventUiModel
import app.resources.AppResources
import app.theme.ZenvarexThemeTokens
import java.util.Calendar

/**
 * Composable lambdas shared by the calendar home screen.
 */
internal object CalendarHomeLambdas {
    
    /** Empty composable content */
    val emptyLambda: @Composable () -> Unit = { EmptyLambda.showEmpty() }
    
    /** Navigation back icon */
    val navigationBackLambda: @Composable () -> Unit = { NavigationBackLambda.showNavigationBack() }
    
    /** Label of the small gradient outlined button */
    val gradientButtonLambda: @Composable RowScope.() -> Unit = { GradientButtonLambda.showGradientButton(this) }
    
    /** List item showing a loading indicator */
    val secondDividerItemLambda: @Composable LazyItemScope.() -> Unit = { SecondDividerItemLambda.showSecondDividerItem(this) }
    
    /** List item showing a loading indicator */
    val dividerItemLambda: @Composable LazyItemScope.() -> Unit = { DividerItemLambda.showDividerItem(this) }
    
    /** Membership block image */
    val membershipBlockLambda: @Composable (name: String) -> Unit = { MembershipBlockLambda.showMembershipBlock(it) }
    
    /** Preview of the calendar home screen with sample data */
    val previewLambda: @Composable () -> Unit = { PreviewLambda.showPreview() }
    
    /**
     * Renders no content, so any slot given emptyLambda stays blank.
     */
    private object EmptyLambda {
        @Composable
        fun showEmpty() {
        }
    }
    
    private object NavigationBackLambda {
        @Composable
        fun showNavigationBack() {
            // The icon is chosen by resource id together with the string identifier, and its tint
            // comes from the Color helper.
            ZenvarexIcon(
                id = AppResources.DimenIds.dimenLowerD0,
                identifier = "navigation_back",
                tint = Color.u()
            )
        }
    }
    
    private object GradientButtonLambda {
        @Composable
        fun showGradientButton(scope: RowScope) {
            // Copies the theme's small button label style and overrides only its color, so size
            // and weight still follow the theme.
            Text(
                text = stringResource(AppResources.StringIds.stringLowerP1),
                style = ZenvarexThemeTokens.typography.smallButtonLabel.copy(color = Color.a())
            )
        }
    }
    
    private object SecondDividerItemLambda {
        @Composable
        fun showSecondDividerItem(scope: LazyItemScope) {
            // with(scope) makes the LazyItemScope the receiver for the Row. The Row fills the
            // item, and Arrangement.Center puts the single indicator in the horizontal middle.
            with(scope) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(color = ZenvarexThemeTokens.colors.progressIndicator)
                }
            }
        }
    }
    
    private object DividerItemLambda {
        @Composable
        fun showDividerItem(scope: LazyItemScope) {
            // Uses the same layout as showSecondDividerItem, so both item lambdas show an
            // identical centered spinner colored from the theme tokens.
            with(scope) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(color = ZenvarexThemeTokens.colors.progressIndicator)
                }
            }
        }
    }
    
    private object MembershipBlockLambda {
        @Composable
        fun showMembershipBlock(name: String) {
            // The image spans the full width, its content comes from a resource id, and its
            // content description is fixed text.
            ZenvarexImage(
                modifier = Modifier.fillMaxWidth(),
                id = AppResources.DimenIds.dimenLowerB0,
                contentDescription = "Membership block"
            )
        }
    }
    
    /**
     * Builds a self-contained screen from in-memory data only, so the preview needs no repository
     * or network.
     */
    private object PreviewLambda {
        @Composable
        fun showPreview() {
            // The list starts with the all option, selected. The artist options that follow mix
            // group and solo entries and both selected states, so the filter row shows each look
            // at once.
            val previewArtists = listOf(
                FilterOption.AllOption(isSelected = true),
                FilterOption.ArtistOption(
                    artistId = 0,
                    artistName = "Newgroup",
                    imageUrl = "",
                    isGroup = true,
                    isSelected = true
                ),
                FilterOption.ArtistOption(
                    artistId = 1,
                    artistName = "Hana",
                    imageUrl = "",
                    isGroup = false,
                    isSelected = false
                ),
                FilterOption.ArtistOption(
                    artistId = 2,
                    artistName = "RIN",
                    imageUrl = "",
                    isGroup = false,
                    isSelected = false
                ),
                FilterOption.ArtistOption(
                    artistId = 0,
                    artistName = "JORDAN LEE",
                    imageUrl = "",
                    isGroup = false,
                    isSelected = false
                ),
                FilterOption.ArtistOption(
                    artistId = 1,
                    artistName = "JORDAN LEE",
                    imageUrl = "",
                    isGroup = false,
                    isSelected = true
                ),
            )

            // Create preview UI state with artists
            val previewUiState = CalendarHomeUiState(
                artistList = previewArtists
            )

            // Create sample events as mock data
            val sampleEvents = listOf(
                EventUiModel(
                    eventDate = "2022.2.8.",
                    eventDateMillis = Calendar.getInstance().timeInMillis,
                    schedules = emptyList()
                ),
                EventUiModel(
                    eventDate = "2022.3.8.",
                    eventDateMillis = Calendar.getInstance().timeInMillis,
                    schedules = listOf(
                        EventCardUiModel(
                            id = 1,
                            artistId = 2,
                            artistName = "Newgroup",
                            artistImageUrl = "",
                            isGroup = true,
                            title = "Schedule Title Schedule Title Schedule Schedule Title",
                            description = "Schedule Title Schedule Title Schedule Schedule Title",
                            imageRes = 0,
                            startTimestamp = Calendar.getInstance().timeInMillis,
                            endTimestamp = Calendar.getInstance().timeInMillis
                        )
                    )
                )
            )


            // Create a paging flow for preview
            val eventsFlow = flowOf(PagingData.from(sampleEvents))

            // collectAsLazyPagingItems collects the flow during composition. Because the flow
            // emits a single PagingData.from list, the screen gets one static page with two
            // events: one with no schedules and one with a single card.
            val eventsPagingData = eventsFlow.collectAsLazyPagingItems()

            // currentMonth is the current time, so the month header follows the day the preview
            // runs. Parameterless callbacks are wrapped in lambdas around empty functions. The
            // three typed callbacks use function references, whose parameter types must match
            // FilterOption, Long and EventCardUiModel.
            renderCalendarHomeScreen(
                uiState = previewUiState,
                events = eventsPagingData,
                currentMonth = java.util.Calendar.getInstance().time,
                onArtistSelected = ::onGroupClick,
                onPreviousMonth = { noOpFirst() },
                onNextMonth = { noOpSecond() },
                onTodayClick = { noOpThird() },
                onMonthPickerClick = { noOpFourth() },
                onDateSelected = ::onTimeSelected,
                onScheduleClick = ::onScheduleClick,
                onDateClick = { noOpFifth() }
            )
        }
        /**
         * Each empty handler backs exactly one parameterless callback above, so no click or month
         * change in the preview has any effect.
         */
        private fun noOpFirst() {}

        private fun noOpSecond() {}

        private fun noOpThird() {}

        private fun noOpFourth() {}

        private fun noOpFifth() {}

        /**
         * These handlers are passed by reference, so each one's single parameter type must match
         * the screen's callback signature or the reference will not compile.
         */
        fun onGroupClick(it: FilterOption) {}
        fun onTimeSelected(it: Long) {}
        fun onScheduleClick(it: EventCardUiModel) {}
    }
}
