/*
 * Click action that logs its home navigation click event and then runs the supplied onClick.
 */
package app.di

import app.analytics.EventLogger
import app.analytics.logEvent

class NaviOfficialSiteClickAction(
    private val eventLogger: EventLogger,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        eventLogger.logEvent("home", "click.navi.newjeanskr")
        onClick()
    }

}
