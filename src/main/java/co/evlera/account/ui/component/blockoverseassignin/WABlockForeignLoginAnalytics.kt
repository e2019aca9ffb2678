/*
 * Reports the block-foreign-login sheet's view and top-button clicks as analytics events. Each
 * method wraps an action from EventProperty.getAction in a WABlockForeignLoginProperty and sends
 * it through the injected AnalyticsManager. The class holds no state, so calls can come in any
 * order.
 */
package co.evlera.account.ui.component.blockoverseassignin

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WABlockForeignLoginProperty
import javax.inject.Inject

/** The block-foreign-login sheet's analytics events. */
interface WABlockForeignLoginAnalyticsAction {
    fun onClickTopCancel()
    fun onClickTopOk()
    fun onView()
}

internal class WABlockForeignLoginAnalytics @Inject constructor(
    private val analyticsManager: AnalyticsManager
) : WABlockForeignLoginAnalyticsAction {
    override fun onClickTopCancel() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction("click", "top", "cancel")
        ))
    }

    override fun onClickTopOk() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction("click", "top", "ok")
        ))
    }

    /**
     * The view event passes one action segment, while the two click events pass three.
     */
    override fun onView() {
        analyticsManager.sendEvent(WABlockForeignLoginProperty(
            action = EventProperty.getAction("view")
        ))
    }
}
