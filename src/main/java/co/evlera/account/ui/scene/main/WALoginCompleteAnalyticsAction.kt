/*
 * Declares the login-complete view callback. Both arguments default to null.
 */
package co.evlera.account.ui.scene.main

internal interface WALoginCompleteAnalyticsAction {
    fun onView(snsType: String? = null, serviceUserId: String? = null)
}
