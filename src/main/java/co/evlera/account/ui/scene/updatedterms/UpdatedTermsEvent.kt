/*
 * Lists the screen events that UpdatedTermsActivity handles. Only ShowAdAgreeResultAlert carries
 * data: the ad and night-ad titles, their agreed flags and the adAt and nightAdAt strings shown in
 * the result dialog.
 */
package co.evlera.account.ui.scene.updatedterms

sealed class UpdatedTermsEvent {
    data class ShowAdAgreeResultAlert(
        val adTitle: String,
        val adAgreed: Boolean,
        val adAt: String,
        val nightAdTitle: String,
        val nightAdAgreed: Boolean,
        val nightAdAt: String,
    ) : UpdatedTermsEvent()

    object ShowTermsRejectionAlert : UpdatedTermsEvent()
    object ShowTermsAgreementCompletedAlert : UpdatedTermsEvent()
    object ShowTermsUpdateAlert : UpdatedTermsEvent()
    object Finish : UpdatedTermsEvent()
}
