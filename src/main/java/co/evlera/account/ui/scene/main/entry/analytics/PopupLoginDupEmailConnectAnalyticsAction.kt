/*
 * Declares tracking hooks for this popup's view and body OK click, each with an optional value.
 */
package co.evlera.account.ui.scene.main.entry.analytics

interface PopupLoginDupEmailConnectAnalyticsAction {
    fun onView(value: String? = null)
    fun onClickBodyOk(value: String? = null)
}
