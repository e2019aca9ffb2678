/*
 * Declares the tracking hooks for the main login screen's view, close, signup and method-select
 * events.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface LoginMainAnalyticsAction {
    fun onView()
    fun onClickBottomSignup()
    fun onClickTopClose()
    fun onClickLoginSelectMethod(method: String? = null, subMethod: String? = null, detail: String? = null)
}
