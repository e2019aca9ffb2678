/*
 * Declares the view and start-click analytics events, both with arguments defaulting to null.
 */
package co.evlera.account.ui.scene.main.signupcomplete

internal interface WASignupCompleteAnalyticsAction {

    fun onView(userId: String? = null, loginType: String? = null)

    fun onClickBodyStartService(userId: String? = null, loginType: String? = null)
}
