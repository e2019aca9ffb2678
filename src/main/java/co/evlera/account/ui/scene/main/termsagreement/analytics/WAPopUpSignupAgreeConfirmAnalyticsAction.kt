/*
 * Declares the two signup agree-confirm pop-up events; both ids default to null.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

interface WAPopUpSignupAgreeConfirmAnalyticsAction {
    fun onClickTopConfirm(termsGroupId: String? = null)
    fun onView(termsGroupId: String? = null)
}
