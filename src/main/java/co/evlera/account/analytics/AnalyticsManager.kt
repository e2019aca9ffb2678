/*
 * Fans each event out to the listeners that initialize has added. Events sent before initialize
 * reach no listener, and calling initialize twice adds a second listener.
 */
package co.evlera.account.analytics

import co.evlera.account.analytics.model.BaseEventProperty
import co.evlera.account.analytics.model.StaticEventProperty

object AnalyticsManager {
    private val listeners = arrayListOf<BaseAnalyticsManagerInterface>()

    private var lastEvent: BaseEventProperty? = null
    private var lastSendTime: Long = 0L

    private const val throttleMillis = 300

    fun initialize() {
        EvleraAnalyticsManager().let {
            listeners.add(it)
        }
    }

    fun sendEvent(eventProperty: BaseEventProperty) {
        // Events are equal when their page and action ids match. The same pair sent 250 ms after
        // the last send is dropped, while one sent 301 ms after it passes.
        if (lastEvent != eventProperty || (System.currentTimeMillis() - lastSendTime) > throttleMillis) {
            lastEvent = eventProperty
            lastSendTime = System.currentTimeMillis()
            listeners.forEach {
                it.sendEvent(StaticEventProperty, eventProperty)
            }
        }
    }
}
