/*
 * Turns each email signup interaction into an analytics event. Every method builds an action value
 * from fixed segments with EventProperty.getAction. It then wraps that value, the sns type and any
 * event-specific strings in a WASignupEmailProperty and hands the result to the injected
 * AnalyticsManager. The methods keep no state of their own and share only the manager, so they can
 * be called in any order. Each call makes exactly one sendEvent call.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.analytics.model.EventProperty
import co.evlera.account.analytics.model.WASignupEmailProperty
import javax.inject.Inject

/**
 * Created through constructor injection. Its only dependency is the AnalyticsManager that receives
 * every property built below.
 */
class WASignupEmailAnalytics
@Inject
constructor(
    private val analyticsManager: AnalyticsManager,
) : WASignupEmailAnalyticsAction {
    override fun onClickBodyBlockForeignLogin(
        snsType: String?,
        loginUrl: String?,
    ) {
        // The property here is built with positional arguments: the third slot is given null and
        // loginUrl goes in the fourth. The residence, country and term events instead put their
        // extra value in the third slot.
        val action = EventProperty.getAction("click", "body", "block_foreign_login")
        WASignupEmailProperty(
            action,
            snsType,
            null,
            loginUrl,
        ).let { analyticsManager.sendEvent(it) }
    }

    // Events without extra data use named arguments for action and snsType only. Every other
    // WASignupEmailProperty parameter is left at its default.
    override fun onClickBodyChangeEmail(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "change_email")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyEmailType(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "email_type")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyNicknameType(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "nickname_type")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyPwConfirmType(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "pw_confirm_type")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyPwType(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "pw_type")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyResendAuthcode(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "resend_authcode")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodySelectResidenceCountry(
        snsType: String?,
        residence: String?,
    ) {
        val action = EventProperty.getAction("click", "body", "select_residence_country")
        // residence goes in the third positional slot. onClickModalCountryComplete uses that same
        // slot for country, and onClickModalCountrySearchType uses it for term, so the three
        // values fill one property parameter.
        WASignupEmailProperty(
            action,
            snsType,
            residence,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodySendAuthcode(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "send_authcode")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBodyVerifyAuthcode(snsType: String?) {
        val action = EventProperty.getAction("click", "body", "verify_authcode")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickBottomNext(snsType: String?) {
        val action = EventProperty.getAction("click", "bottom", "next")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickModalCountryCancel(snsType: String?) {
        val action = EventProperty.getAction("click", "modal_country", "cancel")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickModalCountryComplete(
        snsType: String?,
        country: String?,
    ) {
        // The same modal_country area is shared by the cancel, complete, search_type and
        // select_country events; only the last segment tells them apart.
        val action = EventProperty.getAction("click", "modal_country", "complete")
        WASignupEmailProperty(
            action,
            snsType,
            country,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickModalCountrySearchType(
        snsType: String?,
        term: String?,
    ) {
        val action = EventProperty.getAction("click", "modal_country", "search_type")
        // The search term from the country modal is passed on as received, including null or an
        // empty string, through the third slot.
        WASignupEmailProperty(
            action,
            snsType,
            term,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickModalCountrySelectCountry(
        snsType: String?,
        countryCode: String?,
        countryName: String?,
    ) {
        val action = EventProperty.getAction("click", "modal_country", "select_country")
        // Slots three and four are given an explicit null so that countryCode and countryName land
        // in the fifth and sixth positions. Adding or reordering WASignupEmailProperty constructor
        // parameters would silently shift these String? values, because the compiler cannot tell
        // them apart.
        WASignupEmailProperty(
            action,
            snsType,
            null,
            null,
            countryCode,
            countryName,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickPopupAuthcodeResendError(snsType: String?) {
        // Popup actions pass only two segments to getAction, with the popup name directly after
        // the click segment and no area segment. The timeout popup below follows the same pattern.
        val action = EventProperty.getAction("click", "popup_authcode_resend_error")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickPopupAuthcodeTimeout(snsType: String?) {
        val action = EventProperty.getAction("click", "popup_authcode_timeout")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickTopBack(snsType: String?) {
        // The top bar back and cancel events share the top area and differ only in the last
        // segment, so they can be separated downstream.
        val action = EventProperty.getAction("click", "top", "back")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onClickTopCancel(snsType: String?) {
        val action = EventProperty.getAction("click", "top", "cancel")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }

    override fun onView(snsType: String?) {
        // The view event passes only the view segment to getAction. It is the only method here
        // that does not start with click.
        val action = EventProperty.getAction("view")
        WASignupEmailProperty(
            action = action,
            snsType = snsType,
        ).let { analyticsManager.sendEvent(it) }
    }
}
