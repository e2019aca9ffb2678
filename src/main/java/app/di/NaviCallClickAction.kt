package app.di

import app.analytics.EventLogger

class NaviCallClickAction(
    private val eventLogger: EventLogger,
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * Logging happens first; if logEvent throws, onClick never runs.
     */
    override fun invoke() {
        eventLogger.logEvent("home", "click.navi.call")
        onClick()
    }

}
