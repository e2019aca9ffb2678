/*
 * Invoking it records a click on the tracker first, then runs the navigation callback.
 */
package app.di

import app.analytics.EventLogger as AnalyticsTracker
import app.analytics.click

class NavigateClickAction(
    private val tracker: AnalyticsTracker,
    private val onNavigate: ( ) -> Unit
) : ( ) -> Unit {
    override fun invoke( ) {
        tracker.click("home", "click.navi.message")
        onNavigate( )
    }
}
