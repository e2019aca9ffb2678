/*
 * Declares the sign-in-by-email analytics hooks a screen can fire, one method per tracked click or
 * view, each taking an optional value that defaults to null.
 */
package co.evlera.account.ui.scene.main.signin.analytics

interface LoginEmailAnalyticsAction {
    fun onClickBodyEmailType(value: String? = null)

    fun onClickBodyLogin(value: String? = null)

    /**
     * This is the only hook with a second argument, and implementations decide what the extra
     * string carries.
     */
    fun onClickBodyPwToggle(
        value: String? = null,
        extra: String? = null,
    )

    fun onClickBodyPwType(value: String? = null)

    fun onClickBodyResetPw(value: String? = null)

    fun onClickBottomGuide(value: String? = null)

    fun onClickBottomSignup(value: String? = null)

    fun onClickPopupGuideOk(value: String? = null)

    fun onClickPopupRecapchaOk(value: String? = null)

    fun onClickPopupUnverifiedEmailOk(value: String? = null)

    fun onClickRecapchaChangeEmail(value: String? = null)

    fun onClickRecapchaVerifyAuthcode(value: String? = null)

    fun onClickTopBack(value: String? = null)

    fun onClickTopCancel(value: String? = null)

    fun onView(value: String? = null)
}
