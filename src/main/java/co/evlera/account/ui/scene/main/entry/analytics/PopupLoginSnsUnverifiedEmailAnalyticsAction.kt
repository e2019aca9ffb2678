/*
 * Declares tracking hooks for the unverified-email popup's view, signup and login-other-account
 * clicks.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface PopupLoginSnsUnverifiedEmailAnalyticsAction {
    fun onView(value: String? = null)
    fun onClickBodySignup(value: String? = null)
    fun onClickBodyLoginOtherAccount(value: String? = null)
}
