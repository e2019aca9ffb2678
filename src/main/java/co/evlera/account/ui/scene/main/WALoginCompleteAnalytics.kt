/*
 * Turns the login-complete view callback into one analytics event, which it sends through the
 * injected AnalyticsManager.
 */
package co.evlera.account.ui.scene.main

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.LoginCompleteProperty

internal class WALoginCompleteAnalytics(
    private val analyticsManager: AnalyticsManager
) : WALoginCompleteAnalyticsAction {

    override fun onView(snsType: String?, serviceUserId: String?) {
        // The property takes the service user id before the SNS type, which is the reverse of
        // onView's parameter order. Either value may be null.
        analyticsManager.sendEvent(
            LoginCompleteProperty(
                EventProperty.getAction("view"),
                serviceUserId,
                snsType
            )
        )
    }
}
