/*
 * Declares the analytics callbacks for the email signup screen, grouped by area: screen view, top
 * bar, body inputs and auth-code steps, the bottom button, popups and the country selection modal.
 * Every parameter is a nullable String that defaults to null, so a caller may pass only the values
 * it has.
 */
package co.evlera.account.ui.scene.main.signup.analytics

/**
 * Implementations cannot redeclare these default values on their overrides, so the null defaults
 * here apply to every implementation.
 */
internal interface WASignupEmailAnalyticsAction {

    /**
     * ê³µí†µ
     * - ì „í™˜ ë° ì—”ë“œì§„ì…, ì•„ì›ƒì§„ì… ìŠ¤í¬ë¦°
     */
    fun onView(
        pageType: String? = null,
    )


    /**
     * ê³µí†µ
     * - ìƒë‹¨ ë„¤ë¹„ê²Œì´ì…˜ ë°”
     */
    fun onClickTopBack(
        actionType: String? = null,
    )
    fun onClickTopCancel(
        actionType: String? = null,
    )


    /**
     * ì´ë©”ì¼ ì…ë ¥ í™”ë©´ Body
     */
    fun onClickBodySelectResidenceCountry(
        actionType: String? = null,
        pageType: String? = null,
    )

    /**
     * Takes a pageType as well as an actionType, like the other residence-country callbacks.
     */
    fun onClickBodyBlockForeignLogin(
        actionType: String? = null,
        pageType: String? = null,
    )

    fun onClickBodyEmailType(
        actionType: String? = null,
    )
    fun onClickBodyResendAuthcode(
        actionType: String? = null,
    )
    fun onClickBodySendAuthcode(
        actionType: String? = null,
    )
    fun onClickBodyVerifyAuthcode(
        actionType: String? = null,
    )
    fun onClickBodyPwType(
        actionType: String? = null,
    )
    fun onClickBodyPwConfirmType(
        actionType: String? = null,
    )
    fun onClickBodyNicknameType(
        actionType: String? = null,
    )
    fun onClickBodyChangeEmail(
        actionType: String? = null,
    )


    /**
     * ì´ë©”ì¼ ì…ë ¥ í™”ë©´ Bottom
     */
    fun onClickBottomNext(
        actionType: String? = null,
    )


    /**
     * ì´ë©”ì¼ ì…ë ¥ í™”ë©´ íŒì—…
     */
    fun onClickPopupAuthcodeTimeout(
        actionType: String? = null,
    )
    fun onClickPopupAuthcodeResendError(
        actionType: String? = null,
    )


    /**
     * ì´ë©”ì¼ ì…ë ¥ í™”ë©´ ì„ íƒ ê°€ëŠ¥ êµ­ê°€ ëª¨ë‹¬
     */
    fun onClickModalCountrySearchType(
        actionType: String? = null,
        pageType: String? = null,
    )

    /**
     * The only callback with a component argument, alongside actionType and pageType.
     */
    fun onClickModalCountrySelectCountry(
        actionType: String? = null,
        pageType: String? = null,
        component: String? = null,
    )

    fun onClickModalCountryComplete(
        actionType: String? = null,
        pageType: String? = null,
    )

    /**
     * Unlike the other modal callbacks, it takes no pageType.
     */
    fun onClickModalCountryCancel(
        actionType: String? = null,
    )
}
