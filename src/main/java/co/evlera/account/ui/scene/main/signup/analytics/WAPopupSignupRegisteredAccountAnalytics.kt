/*
 * Turns each registered-account popup event into a new WAPopupSignupRegisteredAccountProperty and
 * passes it straight to the injected AnalyticsManager. The action id comes from
 * EventProperty.getAction, and the optional snsType is passed through unchanged.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty

class WAPopupSignupRegisteredAccountAnalytics(
    private val analyticsManager: AnalyticsManager,
) : WAPopupSignupRegisteredAccountAnalyticsAction {
    override fun onView(snsType: String?) {
        val property = WAPopupSignupRegisteredAccountProperty(EventProperty.getAction("view"), snsType)
        analyticsManager.sendEvent(property)
    }

    override fun onClickBodyGoLogin(snsType: String?) {
        // The action id is built from the parts click, body and go_login; EventProperty.getAction
        // decides how they are joined.
        val property =
            WAPopupSignupRegisteredAccountProperty(EventProperty.getAction("click", "body", "go_login"), snsType)
        analyticsManager.sendEvent(property)
    }

    override fun onClickBodyTryAnother(snsType: String?) {
        val property =
            WAPopupSignupRegisteredAccountProperty(EventProperty.getAction("click", "body", "try_another"), snsType)
        analyticsManager.sendEvent(property)
    }
}
