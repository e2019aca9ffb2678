/*
 * Implements the login-screen hooks by wrapping each event in a WALoginMainProperty and handing it
 * to the injected AnalyticsManager. The action comes from EventProperty.getAction with one to
 * three parts. For example, a screen view passes just view, and a close tap passes click, top,
 * close. Only the method-select event carries extra fields.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WALoginMainProperty
import javax.inject.Inject

class WALoginMainAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : LoginMainAnalyticsAction {
    override fun onView() {
        analyticsManager.sendEvent(
            WALoginMainProperty(EventProperty.getAction("view"))
        )
    }

    override fun onClickBottomSignup() {
        analyticsManager.sendEvent(
            WALoginMainProperty(EventProperty.getAction("click", "bottom", "signup"))
        )
    }

    override fun onClickTopClose() {
        analyticsManager.sendEvent(
            WALoginMainProperty(EventProperty.getAction("click", "top", "close"))
        )
    }

    override fun onClickLoginSelectMethod(
        method: String?,
        subMethod: String?,
        detail: String?
    ) {
        // The extra fields are passed positionally as detail, subMethod, method. That is the
        // reverse of this method's parameter order, so reordering them here changes which property
        // field each value lands in.
        analyticsManager.sendEvent(
            WALoginMainProperty(
                EventProperty.getAction("click", "login", "select_method"),
                detail,
                subMethod,
                method
            )
        )
    }
}
