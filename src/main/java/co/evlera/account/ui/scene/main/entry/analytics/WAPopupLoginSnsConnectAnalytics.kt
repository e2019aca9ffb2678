/*
 * Sends the SNS connect popup's events through the injected AnalyticsManager. Each event is a
 * WAPopupLoginSnsConnectProperty holding an EventProperty.getAction descriptor, the optional value
 * and the optional SNS type. A view uses view. The taps use click, body, then connect or cancel.
 * Both nullable arguments pass through as given.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginSnsConnectProperty
import javax.inject.Inject

class WAPopupLoginSnsConnectAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : PopupLoginSnsConnectAnalyticsAction {
    /**
     * The arguments go to the property as value then snsType, which is the reverse of the
     * parameter order. All three methods keep that same order, so a change here must be made in
     * each of them.
     */
    override fun onView(snsType: String?, value: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsConnectProperty(
                EventProperty.getAction("view"),
                value,
                snsType
            )
        )
    }

    override fun onClickBodyConnect(snsType: String?, value: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsConnectProperty(
                EventProperty.getAction("click", "body", "connect"),
                value,
                snsType
            )
        )
    }

    override fun onClickBodyCancel(snsType: String?, value: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginSnsConnectProperty(
                EventProperty.getAction("click", "body", "cancel"),
                value,
                snsType
            )
        )
    }
}
