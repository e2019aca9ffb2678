/*
 * Declares tracking hooks for the main signup screen's view, login, close and method-select
 * clicks.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface SignupMainAnalyticsAction {
    fun onView()
    fun onClickBottomLogin()
    fun onClickTopClose()
    fun onClickSignupSelectMethod(method: String? = null, subMethod: String? = null)
}
