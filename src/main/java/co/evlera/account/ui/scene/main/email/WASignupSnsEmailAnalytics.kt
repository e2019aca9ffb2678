/*
 * Records analytics for the SNS signup email screen by turning each user action into a
 * WASignupSnsEmailProperty and sending it through the injected AnalyticsManager. Every method
 * builds its action from string segments via EventProperty.getAction. onView uses a single view
 * segment, and each click method uses three segments naming the kind, the area and the target.
 * Each call sends exactly one event.
 */
package co.evlera.account.ui.scene.main.email

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupSnsEmailProperty

class WASignupSnsEmailAnalytics(private val analyticsManager: AnalyticsManager) :
    WASignupSnsEmailAnalyticsAction {
    /**
     * The email argument, which may be null, is stored in the property's snsType field, and every
     * method below does the same.
     */
    override fun onView(email: String?) {
        analyticsManager.sendEvent(WASignupSnsEmailProperty(action = EventProperty.getAction("view"), snsType = email))
    }

    /**
     * Segments go in the order event kind, screen area, then target, so here they are click, top,
     * cancel.
     */
    override fun onClickTopCancel(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "top", "cancel"),
                snsType = email
            )
        )
    }

    override fun onClickBodyChangeEmail(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "body", "change_email"),
                snsType = email
            )
        )
    }

    override fun onClickBodyEmailType(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "body", "email_type"),
                snsType = email
            )
        )
    }

    override fun onClickBodyOk(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "body", "ok"),
                snsType = email
            )
        )
    }

    /**
     * This method and onClickBodyVerifyAuthcode below differ only in the target segment.
     */
    override fun onClickBodyResendAuthcode(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "body", "resend_authcode"),
                snsType = email
            )
        )
    }

    override fun onClickBodyVerifyAuthcode(email: String?) {
        analyticsManager.sendEvent(
            WASignupSnsEmailProperty(
                action = EventProperty.getAction("click", "body", "verify_authcode"),
                snsType = email
            )
        )
    }
}
