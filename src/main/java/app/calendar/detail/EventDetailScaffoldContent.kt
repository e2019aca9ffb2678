/*
 * Draws the event-detail screen's centered top app bar as a reusable composable object. The bar
 * shows a fixed title and a back button. The button logs an analytics click carrying the event's
 * calendar and event ids, then calls the supplied back callback.
 */
package app.calendar.detail

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.analytics.EventLogger as AnalyticsTracker
import app.ui.model.EventDetailUiModel
import androidx.compose.material3.CenterAlignedTopAppBar
import app.calendar.theme.topBarTitle
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIconButton as zenvarexIconButton
import commonui.component.withContentDescription
import kotlin.collections.mapOf
import kotlin.to

@OptIn(ExperimentalMaterial3Api::class)
class EventDetailScaffoldContent(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val analyticsTracker: AnalyticsTracker,
    private val uiModel: EventDetailUiModel,
    private val onBackClicked: () -> Unit
) : (@Composable () -> Unit) {
    // Because the class implements the composable function type, an instance can be passed
    // anywhere a @Composable () -> Unit is expected.
    @Composable
    override fun invoke() {
        // Both container colors are transparent, so the bar looks the same whether or not content
        // has scrolled beneath it. scrollBehavior still receives the scroll state.
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = stringResource(R.string.eventDetails),
                    modifier = Modifier.withContentDescription("Event details"),
                    style = ZenvarexThemeTokens.typography.topBarTitle.copy(color = Color.Black),
                )
            },
            navigationIcon = @Composable {
                // The analytics call runs before onBackClicked, so the click is logged before any
                // navigation. Both ids are converted with toString, so the map holds only strings.
                zenvarexIconButton(
                    onClick = {
                        analyticsTracker.logEvent(
                            "calendar/event",
                            "click.top.back",
                            mapOf(
                                "calendar_id" to uiModel.eventDetailCard.calendarId.toString(),
                                "event_id" to uiModel.eventDetailCard.eventId.toString()
                            )
                        )

                        onBackClicked()
                    },
                ) {
                    // The icon carries its own content description for accessibility services.
                    ZenvarexIcon(iconRes = R.drawable.ic_back, contentDescription = "Navigation back", tint = Color.Unspecified)
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
