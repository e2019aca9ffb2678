/*
 * Turns sign-up complete screen events into WASignupCompleteProperty events, each with an action
 * built by EventProperty.getAction, and sends them through the injected AnalyticsManager.
 */
package co.evlera.account.ui.scene.main.signupcomplete

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupCompleteProperty

internal class WASignupCompleteAnalytics(private val analyticsManager: AnalyticsManager) : WASignupCompleteAnalyticsAction {

    override fun onClickBodyStartService(userId: String?, loginType: String?) {
        val action = EventProperty.getAction("click", "body", "start_service")
        // The property takes loginType before userId, the reverse of this method's parameter
        // order.
        analyticsManager.sendEvent(WASignupCompleteProperty(action, loginType, userId))
    }

    override fun onView(userId: String?, loginType: String?) {
        val action = EventProperty.getAction("view")
        analyticsManager.sendEvent(WASignupCompleteProperty(action, loginType, userId))
    }
}
