package app.calendar.detail

import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.analytics.EventLogger as AnalyticsTracker
import app.ui.model.EventDetailUiModel
import commonui.component.ZenvarexCenterAlignedTopAppBar
import commonui.component.zenvarexIconButton
import kotlin.collections.mapOf
import kotlin.to

class EventDetailScaffoldContent(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val analyticsTracker: AnalyticsTracker,
    private val uiModel: EventDetailUiModel,
    private val onBackClicked: () -> Unit
) : (@Composable () -> Unit) {
    // Implements the composable function type, so an instance can be passed wherever a
    // `@Composable () -> Unit` slot is expected.
    @Composable
    override fun invoke() {
        // Both container colours are transparent, so the bar stays see-through whether or not
        // content has scrolled beneath it.
        ZenvarexCenterAlignedTopAppBar(
            title = EventDetailComposables.contentLambda,
            navigationIcon = @Composable {
                // The click is logged before `onBackClicked` runs, so it is recorded even if going
                // back removes this screen.
                zenvarexIconButton(
                    onClick = {
                        analyticsTracker.logEvent(
                            screenName = "calendar/event",
                            event = "click.top.back",
                            eventParams = mapOf(
                                "calendar_id" to uiModel.eventDetailCardValue.calendarId.toString(),
                                "event_id" to uiModel.eventDetailCardValue.eventId.toString()
                            )
                        )

                        onBackClicked()
                    },
                    icon = EventDetailComposables.navigationBackIconLambda
                )
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent
            ),
            scrollBehavior = scrollBehavior
        )
    }
}
