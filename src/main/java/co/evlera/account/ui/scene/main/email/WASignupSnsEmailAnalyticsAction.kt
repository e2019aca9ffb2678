/*
 * Declares the analytics hooks the SNS signup email screen calls, one for each tracked view or
 * click.
 */
package co.evlera.account.ui.scene.main.email

interface WASignupSnsEmailAnalyticsAction {
    /**
     * Each hook's email defaults to null, so callers may omit it.
     */
    fun onView(
        email: String? = null
    )

    fun onClickTopCancel(
        email: String? = null
    )

    fun onClickBodyChangeEmail(
        email: String? = null
    )

    fun onClickBodyEmailType(
        email: String? = null
    )

    fun onClickBodyOk(
        email: String? = null
    )

    fun onClickBodyResendAuthcode(
        email: String? = null
    )

    fun onClickBodyVerifyAuthcode(
        email: String? = null
    )
}
