package analytics

import androidx.compose.runtime.staticCompositionLocalOf
import app.analytics.EventLogger

/** The app's event logger for the screens; the activity provides it. */
val LocalEventLogger = staticCompositionLocalOf<EventLogger> { error("No EventLogger provided") }
