/*
 * Analytics callbacks for the sign-up email error popup, arguments defaulting to null.
 */
package co.evlera.account.ui.scene.main.signup.analytics

interface WAPopupSignupEmailErrorAnalyticsAction {
    fun onView(snsType: String? = null, pageId: String? = null)
    fun onClickBodyOk(snsType: String? = null, pageId: String? = null)
}
