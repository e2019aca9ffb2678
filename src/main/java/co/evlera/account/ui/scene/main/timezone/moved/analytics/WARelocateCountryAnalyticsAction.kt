/*
 * Declares the five screen events that relocate-country analytics records; every optional value
 * defaults to null.
 */
package co.evlera.account.ui.scene.main.timezone.moved.analytics

interface WARelocateCountryAnalyticsAction {
   fun onClickBodyConfirmRelocate(currValue: String? = null)
   fun onClickBodyNo()
   fun onClickBodyUpdateSixmonths(serviceLanguage: String? = null)
   fun onClickTopCancel()
   fun onView(actionParams: String? = null, bodyParams: String? = null)
}
