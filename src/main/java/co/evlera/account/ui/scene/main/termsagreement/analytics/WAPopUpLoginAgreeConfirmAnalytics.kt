/*
 * Sends analytics events for the login agreement confirmation popup through the injected
 * AnalyticsManager. Each method builds one WAPopUpLoginAgreeConfirmProperty, with its action from
 * EventProperty.getAction, and sends it once. One method reports the popup being shown and the
 * other reports a click on its top confirm control.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopUpLoginAgreeConfirmProperty

class WAPopUpLoginAgreeConfirmAnalytics(private val analyticsManager: AnalyticsManager) :
    WAPopUpLoginAgreeConfirmAnalyticsAction {

    override fun onPopUpLoginAgreeConfirmView(termsId: String?) {
        analyticsManager.sendEvent(
            WAPopUpLoginAgreeConfirmProperty(
                action = EventProperty.getAction("view"),
                snsType = termsId
            )
        )
    }

    /**
     * Action parts are click, top, confirm, following the same three-part pattern as the
     * terms-agreement screen events.
     */
    override fun onPopUpLoginAgreeConfirmClickTopConfirm(termsId: String?) {
        analyticsManager.sendEvent(
            WAPopUpLoginAgreeConfirmProperty(
                action = EventProperty.getAction(
                    "click",
                    "top",
                    "confirm"
                ),
                snsType = termsId
            )
        )
    }
}
