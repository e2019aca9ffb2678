/*
 * Declares the session-timeout popup events, where snsType defaults to null.
 */
package co.evlera.account.ui.scene.main.signup.analytics

interface WAPopupSignupSessionTimeoutAnalyticsAction {
    fun onView(snsType: String? = null)
    fun onClickBodyTryAgain(snsType: String? = null)
}
