package commonui.component

import analytics.LocalEventLogger
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Logs that the screen [screenName] was shown, once each time it enters the composition. */
@Composable
fun AnalyticsEffectWidget(screenName: String, eventParams: Map<String, String> = emptyMap()) {
    val eventLogger = LocalEventLogger.current
    LaunchedEffect(screenName) {
        eventLogger.logEvent(screenName, "view", eventParams)
    }
}
