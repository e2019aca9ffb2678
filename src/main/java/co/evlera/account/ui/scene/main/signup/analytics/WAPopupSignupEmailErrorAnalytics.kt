/*
 * Sends view and OK-click analytics events for the sign-up email error popup. Each builds a
 * WAPopupSignupEmailErrorProperty and passes it to AnalyticsManager.sendEvent.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import javax.inject.Inject

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupSignupEmailErrorProperty

class WAPopupSignupEmailErrorAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : WAPopupSignupEmailErrorAnalyticsAction {

    /**
     * The method takes snsType before pageId, but the property constructor receives pageId first;
     * keep this order when editing.
     */
    override fun onClickBodyOk(snsType: String?, pageId: String?) {
        analyticsManager.sendEvent(
            WAPopupSignupEmailErrorProperty(
                EventProperty.getAction(
                    "click",
                    "body",
                    "ok",
                ),
                pageId,
                snsType,
            )
        )
    }

    override fun onView(snsType: String?, pageId: String?) {
        analyticsManager.sendEvent(
            WAPopupSignupEmailErrorProperty(
                EventProperty.getAction(
                    "view",
                ),
                pageId,
                snsType,
            )
        )
    }
}
