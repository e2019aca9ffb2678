/*
 * Click action that logs the home navigation album event and then runs onClick.
 */
package app.di

import app.analytics.EventLogger
import app.analytics.logEvent

class NaviAlbumClickAction(
    private val eventLogger: EventLogger,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The logger is called first, so if it throws, onClick never runs.
        eventLogger.logEvent("home", "click.navi.album")
        onClick()
    }

}
