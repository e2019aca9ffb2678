/*
 * Analytics callbacks for the auth-code resend error popup; page id defaults to null.
 */
package co.evlera.account.ui.scene.main.signup.analytics

interface WAPopupSignupAuthcodeResendErrorAnalyticsAction {
    fun onClickBodyGoLogin(pageId: String? = null)
    fun onClickBodyTryAnother(pageId: String? = null)
    fun onView(pageId: String? = null)
}
