/*
 * Turns the three WAInduceCountryAnalyticsAction callbacks into analytics events. Each call builds
 * a WAInduceCountryProperty that holds only an action from EventProperty.getAction and passes it
 * to the injected AnalyticsManager. No state is kept between calls.
 */
package co.evlera.account.ui.scene.main.timezone.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WAInduceCountryProperty
import javax.inject.Inject

/**
 * The AnalyticsManager is the only field, so the callbacks may be called in any order and any
 * number of times.
 */
class WAInduceCountryAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
): WAInduceCountryAnalyticsAction {
    /**
     * Sends one event per click, built from the parts click, body and cancel.
     */
    override fun onClickBodyCancel() {
        analyticsManager.sendEvent(
            WAInduceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "body",
                    "cancel"
                )
            )
        )
    }

    override fun onClickBodyOk() {
        analyticsManager.sendEvent(
            WAInduceCountryProperty(
                action = EventProperty.getAction(
                    "click",
                    "body",
                    "ok"
                )
            )
        )
    }

    /**
     * A view event has a single action part, unlike the three-part click actions above.
     */
    override fun onView() {
        analyticsManager.sendEvent(
            WAInduceCountryProperty(
                action = EventProperty.getAction("view")
            )
        )
    }
}
