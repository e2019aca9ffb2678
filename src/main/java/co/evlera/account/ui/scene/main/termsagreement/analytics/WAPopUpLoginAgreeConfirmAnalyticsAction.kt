/*
 * Callbacks for the confirmation popup's view and top-confirm click, each with termsId defaulting
 * to null.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

interface WAPopUpLoginAgreeConfirmAnalyticsAction {
    fun onPopUpLoginAgreeConfirmView(termsId: String? = null)
    fun onPopUpLoginAgreeConfirmClickTopConfirm(termsId: String? = null)
}
