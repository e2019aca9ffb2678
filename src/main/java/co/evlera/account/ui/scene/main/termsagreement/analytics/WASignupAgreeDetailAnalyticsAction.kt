/*
 * Callback for reporting that a signup agreement detail was viewed.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

interface WASignupAgreeDetailAnalyticsAction {

    fun onSignUpAgreeDetailView(eventId: String? = null)
}
