/*
 * Turns each signup agree screen interaction into one WASignupAgreeProperty event sent through the
 * injected AnalyticsManager. Every method builds its action from EventProperty.getAction, either
 * with click, area and target parts or with view alone. Most methods put the terms group id in the
 * termsId field.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupAgreeProperty
import javax.inject.Inject

class WASignupAgreeAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager,
) : WASignupAgreeAnalyticsAction {

    override fun onClickAgreeSeeDetail(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "agree", "see_detail")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsGroupId)
        analyticsManager.sendEvent(property)
    }

    override fun onClickBottomAgree(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "bottom", "agree")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsGroupId)
        analyticsManager.sendEvent(property)
    }

    /**
     * Parameter names differ from the interface, whose order is section, sectionGroup, termsId,
     * termsGroupId. Arguments bind by position, so an interface caller's section arrives here as
     * termsId and its termsGroupId arrives as page. Only termsId and page are sent, with page
     * going out as currPageId.
     */
    override fun onClickCheckAgree(termsId: String?, termsGroupId: String?, section: String?, page: String?) {
        val action = EventProperty.getAction("click", "check", "agree")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsId, currPageId = page)
        analyticsManager.sendEvent(property)
    }

    /**
     * Only termsId is sent; termsGroupId is accepted but not reported.
     */
    override fun onClickCheckAgreeAll(termsId: String?, termsGroupId: String?) {
        val action = EventProperty.getAction("click", "check", "agree_all")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsId)
        analyticsManager.sendEvent(property)
    }

    override fun onClickCheckExpand(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "check", "expand")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsGroupId)
        analyticsManager.sendEvent(property)
    }

    override fun onClickCheckFold(termsGroupId: String?) {
        val action = EventProperty.getAction("click", "check", "fold")
        val property =
            WASignupAgreeProperty(action = action, termsId = termsGroupId)
        analyticsManager.sendEvent(property)
    }

    override fun onClickHeaderCancel() {
        val action = EventProperty.getAction("click", "header", "cancel")
        // The cancel event carries only its action, with no id attached.
        val property = WASignupAgreeProperty(action = action)
        analyticsManager.sendEvent(property)
    }

    override fun onView(termsGroupId: String?, page: String?) {
        val action = EventProperty.getAction("view")
        val property =
            WASignupAgreeProperty(action, page, termsId = termsGroupId)
        analyticsManager.sendEvent(property)
    }
}
