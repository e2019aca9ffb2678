/*
 * Sends this popup's events through the injected AnalyticsManager. Each event is a
 * WAPopupLoginDupEmailConnectProperty built from an EventProperty.getAction descriptor plus the
 * caller's optional value. A view uses the single part view, and the OK tap uses click, body, ok.
 */
package co.evlera.account.ui.scene.main.entry.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAPopupLoginDupEmailConnectProperty
import javax.inject.Inject

class WAPopupLoginDupEmailConnectAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : PopupLoginDupEmailConnectAnalyticsAction {
    override fun onView(value: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginDupEmailConnectProperty(
                EventProperty.getAction("view"),
                value
            )
        )
    }

    /**
     * The value is forwarded unchanged, null included, just as on the view event.
     */
    override fun onClickBodyOk(value: String?) {
        analyticsManager.sendEvent(
            WAPopupLoginDupEmailConnectProperty(
                EventProperty.getAction("click", "body", "ok"),
                value
            )
        )
    }
}
