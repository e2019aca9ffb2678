/*
 * Declares tracking hooks for this popup's view and its two other-method clicks, login and signup.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface PopupLoginXUnsupportedAnalyticsAction {
    fun onView(value: String? = null)
    fun onClickBodyLoginOtherMethod(value: String? = null)
    fun onClickBodySignupOtherMethod(value: String? = null)
}
