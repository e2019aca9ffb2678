package co.evlera.account.ui.component.blockoverseassignin

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WABlockForeignLoginProperty
import javax.inject.Inject

/**
 * Every event goes out as a WABlockForeignLoginProperty whose action is built by
 * EventProperty.getAction.
 */
internal class WABlockForeignLoginAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : WABlockForeignLoginAnalyticsAction {
    /**
     * Click events share area "top" and differ only by name, "cancel" or "ok".
     */
    override fun onClickTopCancel() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction(
                eventName = "click",
                area = "top",
                name = "cancel"
            )
        ))
    }

    override fun onClickTopOk() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction(
                eventName = "click",
                area = "top",
                name = "ok"
            )
        ))
    }

    /**
     * View passes only eventName; area and name use getAction's defaults.
     */
    override fun onView() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction(
                eventName = "view"
            )
        ))
    }
}
