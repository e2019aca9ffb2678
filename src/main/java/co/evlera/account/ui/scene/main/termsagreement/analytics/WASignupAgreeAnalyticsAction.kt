/*
 * Declares the signup agree screen events, one per interaction; every parameter is optional and
 * defaults to null.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

interface WASignupAgreeAnalyticsAction {
    fun onClickAgreeSeeDetail(agreementType: String? = null)
    fun onClickBottomAgree(agreementType: String? = null)
    /**
     * Implementations may name these four parameters differently, and Kotlin matches them by
     * position.
     */
    fun onClickCheckAgree(
        section: String? = null,
        sectionGroup: String? = null,
        termsId: String? = null,
        termsGroupId: String? = null,
    )

    fun onClickCheckAgreeAll(section: String? = null, sectionGroup: String? = null)
    fun onClickCheckExpand(agreementType: String? = null)
    fun onClickCheckFold(agreementType: String? = null)
    fun onClickHeaderCancel()
    fun onView(termsGroupId: String? = null, page: String? = null)
}
