/*
 * Turns each session-timeout popup event into a new WAPopupSignupSessionTimeoutProperty and passes
 * it straight to the injected AnalyticsManager, using an action id from EventProperty.getAction
 * and the optional snsType.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty

class WAPopupSignupSessionTimeoutAnalytics(
    private val analyticsManager: AnalyticsManager,
) : WAPopupSignupSessionTimeoutAnalyticsAction {
    override fun onView(snsType: String?) {
        val property = WAPopupSignupSessionTimeoutProperty(EventProperty.getAction("view"), snsType)
        analyticsManager.sendEvent(property)
    }

    override fun onClickBodyTryAgain(snsType: String?) {
        // The action id is built from the parts click, body and try_again.
        val property =
            WAPopupSignupSessionTimeoutProperty(EventProperty.getAction("click", "body", "try_again"), snsType)
        analyticsManager.sendEvent(property)
    }
}
