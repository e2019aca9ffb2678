/*
 * Records analytics events for the relocate-country screen. Each handler builds an action from
 * fixed segments through EventProperty.getAction, wraps it with any optional value in a
 * WARelocateCountryProperty, and hands it to the injected AnalyticsManager. The handlers keep no
 * state, so they can be called in any order and any number of times.
 */
package co.evlera.account.ui.scene.main.timezone.moved.analytics

import javax.inject.Inject
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WARelocateCountryProperty

class WARelocateCountryAnalytics @Inject constructor(
   private val analyticsManager: AnalyticsManager,
   ) : WARelocateCountryAnalyticsAction {

   override fun onClickBodyConfirmRelocate(currValue: String?) {
      kotlin.run {
         val action = EventProperty.getAction("click", "body", "confirm_relocate")
         // A null currValue is passed on unchanged, and the interface's default makes it null when
         // the caller omits it.
         val property = WARelocateCountryProperty(action, currValue = currValue)
         analyticsManager.sendEvent(property)
      }
   }

   override fun onClickBodyNo() {
      kotlin.run {
         val action = EventProperty.getAction("click", "body", "no")
         val property = WARelocateCountryProperty(action)
         analyticsManager.sendEvent(property)
      }
   }

   override fun onClickBodyUpdateSixmonths(serviceLanguage: String?) {
      kotlin.run {
         val action = EventProperty.getAction("click", "body", "update_sixmonths")
         // The serviceLanguage argument is sent as the property's isOn value.
         val property = WARelocateCountryProperty(action, isOn = serviceLanguage)
         analyticsManager.sendEvent(property)
      }
   }

   override fun onClickTopCancel() {
      kotlin.run {
         val action = EventProperty.getAction("click", "top", "cancel")
         val property = WARelocateCountryProperty(action)
         analyticsManager.sendEvent(property)
      }
   }

   override fun onView(actionParams: String?, bodyParams: String?) {
      kotlin.run {
         val action = EventProperty.getAction("view")
         // Both values go by position into the property's second and third parameters, and each is
         // null when omitted.
         val property = WARelocateCountryProperty(action, actionParams, bodyParams)
         analyticsManager.sendEvent(property)
      }
   }
}
