/*
 * Forwards analytics events to a wrapped listener while putting times into the clip's frame.
 * Loading a clip registers a snippet transformer that clips snippets using the clip and the
 * load-time player time. Reset and timeline change unregister it. Seek times are shifted before
 * being forwarded.
 */
package app.analytics2

import app.media.Clip

class ClippingAnalytics(
    baseAnalytics: AnalyticsListener,
    private val clip: Clip
) : ForwardingAnalytics(baseAnalytics) {

    /**
     * Keeps the exact function reference that was registered, so the same object can later be
     * removed; null while none is registered.
     */
    private var pendingTransform: ((EventSnippet) -> EventSnippet)? = null


    // Shifts a player time by the clip start unless the snippet is already clipped
    private fun Long.adjustTimeForClip(eventSnippet: EventSnippet): Long {
        return if (eventSnippet.isClipped)
            this
        else
            this + clip.startTime
    }


    private fun clearPendingTransform() {
        pendingTransform?.let { removeEventSnippetTransformer(it) }
        pendingTransform = null
    }


    override fun onClippingLoaded(eventSnippet: EventSnippet, playerTime: Long) {
        val transform: (EventSnippet) -> EventSnippet = { snippet ->
            clipEventSnippet(snippet, clip, playerTime)
        }
        // Removing the old transformer first keeps at most one registered, so reloading a clip
        // never stacks transformers.
        clearPendingTransform()
        pendingTransform = transform
        addEventSnippetTransformer(transform)

        super.onClippingLoaded(eventSnippet, playerTime)
    }

    override fun onReset(eventSnippet: EventSnippet) {
        super.onReset(eventSnippet)
        clearPendingTransform()
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, seekStart: Long) {
        super.onSeekFinished(
            eventSnippet,
            seekStart.adjustTimeForClip(eventSnippet)
        )
    }

    override fun onSeekStarted(
        eventSnippet: EventSnippet,
        seekFrom: Long,
        seekTo: Long
    ) {
        super.onSeekStarted(
            eventSnippet,
            seekFrom.adjustTimeForClip(eventSnippet),
            seekTo.adjustTimeForClip(eventSnippet)
        )
    }

    override fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) {
        clearPendingTransform()
        super.onTimelineChanged(oldEventSnippet, newEventSnippet)
    }
}
