/*
 * Declares the analytics callbacks for the login terms-agreement screen, one per view or click.
 * Each parameter is a nullable String that defaults to null, so callers may leave any of them out.
 * WALoginAgreeAnalytics sends real events, while fakeWALoginAgreeAnalyticsAction ignores them.
 */
package co.evlera.account.ui.scene.main.termsagreement.analytics

interface WALoginAgreeAnalyticsAction {
    /**
     * Defaults declared here also apply to calls made through any implementation, because Kotlin
     * overrides cannot declare their own defaults.
     */
    fun onLoginAgreeView(termsId: String? = null, pageId: String? = null)
    fun onLoginAgreeClickCheckExpand(termsId: String? = null)
    fun onLoginAgreeClickCheckFold(termsId: String? = null)
    fun onLoginAgreeClickCheckSeeMore(termsId: String? = null)
    fun onLoginAgreeClickCheckAgree(
        termsId: String? = null,
        checkId: String? = null,
        categoryName: String? = null,
        checkName: String? = null
    )

    fun onLoginAgreeClickCheckAgreeAll(termsId: String? = null, checkAgreeAllName: String? = null)
    fun onLoginAgreeClickPopupDetailOk(termsId: String? = null)
    fun onLoginAgreeClickAgreeSeeDetail(termsId: String? = null)
    fun onLoginAgreeClickBottomAgree(termsId: String? = null)
    fun onLoginAgreeClickBottomRejectAll(termsId: String? = null)
    fun onLoginAgreeClickConfirmRejectAllCancel(termsId: String? = null)
    fun onLoginAgreeClickConfirmRejectAllReject(termsId: String? = null)
}
