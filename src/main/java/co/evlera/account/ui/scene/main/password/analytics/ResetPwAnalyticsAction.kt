/*
 * Declares one analytics callback per tracked view or click on the password reset screen.
 */
package co.evlera.account.ui.scene.main.password.analytics

internal interface ResetPwAnalyticsAction {
    fun onView()
    fun onClickTopCancel()
    fun onClickTopBack()
    fun onClickBodyEmailType()
    fun onClickBodySendAuthcode()
    fun onClickBodyResendAuthcode()
    fun onClickBodyVerifyAuthcode()
    fun onClickBodyPwType()
    fun onClickBodyPwConfirmType()
    fun onClickBottomResetPw()
    fun onClickPopupResetDoneOk()
    fun onClickPopupResetDoneLoginOk()
    fun onClickBodyChangeEmail()
    /**
     * The only callback with a parameter; implementations cannot redeclare the default, so callers
     * that omit extra always pass null.
     */
    fun onClickBodyLogoutAllDevice(extra: String? = null)
    fun onClickPopupUnverifiedEmailOk()
    fun onClickPopupRegisteredEmailOk()
}
