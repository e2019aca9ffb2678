/*
 * Declares the registered-account popup events; every snsType defaults to null, so callers can
 * leave it out.
 */
package co.evlera.account.ui.scene.main.signup.analytics

interface WAPopupSignupRegisteredAccountAnalyticsAction {
    fun onView(snsType: String? = null)
    fun onClickBodyGoLogin(snsType: String? = null)
    fun onClickBodyTryAnother(snsType: String? = null)
}
