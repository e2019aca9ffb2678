/*
 * Declares tracking hooks for the SNS signup popup's view, signup and cancel clicks.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface PopupLoginSnsSignupAnalyticsAction {
    fun onView(value: String? = null)
    fun onClickBodySignup(value: String? = null)
    fun onClickBodyCancel(value: String? = null)
}
