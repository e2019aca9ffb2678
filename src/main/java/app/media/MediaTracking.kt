/*
 * Pairs a tracking event with an offset and optional URI.
 */
package app.media

import android.net.Uri
import tracking.TrackingEvent
import tracking.TriggerType

data class MediaTracking(val event: TrackingEvent, val offsetMs: Long,
                         val uri: Uri?,
                         val triggerType: TriggerType = TriggerType.ELAPSED_TIME
)
