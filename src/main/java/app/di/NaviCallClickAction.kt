/*
 * Click action that logs the home navigation call event and then runs the supplied onClick.
 */
package app.di

import app.analytics.EventLogger
import app.analytics.logEvent

class NaviCallClickAction(
    private val eventLogger: EventLogger,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        eventLogger.logEvent("home", "click.navi.call")
        onClick()
    }

}
