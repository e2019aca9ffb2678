/*
 * Sends the login agree pop-up's view and body next click events, each as a
 * WAPopupLoginAgreeProperty carrying an action from EventProperty.getAction.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginAgreeProperty

class WAPopupLoginAgreeAnalytics(
    private val analyticsManager: AnalyticsManager,
) : WAPopupLoginAgreeAnalyticsAction {

    override fun onClickBodyNext(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "body", "next")
        // The terms group id is placed in the property's snsType field, not in an agree or terms
        // id field.
        val property = WAPopupLoginAgreeProperty(
            action = action,
            snsType = termsGroupId,
        )
        analyticsManager.sendEvent(property)
    }

    override fun onView(termsGroupId: String?) {
        val action = EventProperty.getAction("view")
        val property = WAPopupLoginAgreeProperty(
            action = action,
            snsType = termsGroupId,
        )
        analyticsManager.sendEvent(property)
    }

}
