package app.analytics

import analytics.LocalEventLogger
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** What a screen logs: events with their trigger and parameters, and the user agent. */
class Analytics(private val eventLogger: EventLogger) {
    fun logEvent(event: String, trigger: String, parameters: Map<String, String> = emptyMap()) =
        eventLogger.logEvent(event, trigger, parameters)

    fun setUserAgent(userAgent: String) = eventLogger.setUserAgent(userAgent)
}

/** The screens' analytics, handed on to the app's event logger. */
object LocalAnalytics {
    val current: Analytics
        @Composable
        @ReadOnlyComposable
        get() = Analytics(LocalEventLogger.current)
}
