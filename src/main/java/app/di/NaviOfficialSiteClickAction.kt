package app.di

import app.analytics.EventLogger

class NaviOfficialSiteClickAction(
    private val eventLogger: EventLogger,
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * The event is logged before onClick, so it precedes any navigation.
     */
    override fun invoke() {
        eventLogger.logEvent("home", "click.navi.newjeanskr")
        onClick()
    }

}
