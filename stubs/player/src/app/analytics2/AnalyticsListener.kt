// STAND-IN for the player SDK's core: the listener of the player's analytics events and the snippet
// of player state that comes with each, declared as the copy's analytics actions call them. Every
// callback does nothing unless a listener overrides it.
package app.analytics2

import app.ads.AdError
import app.ads.AdEvent

interface AnalyticsListener {
    fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {}
    fun onAdError(eventSnippet: EventSnippet, adError: AdError) {}
    fun onAudioTrackChanged(eventSnippet: EventSnippet) {}
    fun onOrientationChanged(eventSnippet: EventSnippet) {}
    fun onViewModeChanged(eventSnippet: EventSnippet) {}
    fun onViewportSizeChanged(eventSnippet: EventSnippet) {}
}

/** What the player was doing when an analytics event happened. */
class EventSnippet(
    /** Wall-clock time of the event, in milliseconds. */
    private val wallTime: Long = System.currentTimeMillis(),
) {
    fun wall(): Long = wallTime
}
