/*
 * Declares tracking hooks for the SNS connect popup's view, connect and cancel clicks, each taking
 * an optional SNS type and value.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface PopupLoginSnsConnectAnalyticsAction {
    fun onView(snsType: String? = null, value: String? = null)
    fun onClickBodyConnect(snsType: String? = null, value: String? = null)
    fun onClickBodyCancel(snsType: String? = null, value: String? = null)
}
