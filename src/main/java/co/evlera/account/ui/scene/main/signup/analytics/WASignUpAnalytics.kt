/*
 * Supplies two WASignupEmailAnalyticsAction implementations for the email signup screen's Compose
 * code. The first is a no-op object that discards every event. The second is a composable helper
 * that wraps a given implementation in a remembered forwarding object. Each method of the
 * forwarding object passes its arguments unchanged to the wrapped action, so what gets recorded
 * depends entirely on that action. The constant provides a string for the snsType parameter that
 * every interface method takes.
 */
package co.evlera.account.ui.scene.main.signup.analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Value a caller can pass as snsType when the signup path is plain email. The analytics methods
 * accept any String or null, so nothing in them requires this constant.
 */
const val WA_SNS_TYPE_EMAIL = "EMAIL"

/**
 * Every override has an empty body, so calls through this object record nothing. It can fill any
 * place that needs a WASignupEmailAnalyticsAction when no events should be sent.
 */
internal val fakeSignupEmailAnalyticsAction: WASignupEmailAnalyticsAction = object : WASignupEmailAnalyticsAction {
    override fun onClickBodyBlockForeignLogin(snsType: String?, loginUrl: String?) {}
    override fun onClickBodyChangeEmail(snsType: String?) {}
    override fun onClickBodyEmailType(snsType: String?) {}
    override fun onClickBodyNicknameType(snsType: String?) {}
    override fun onClickBodyPwConfirmType(snsType: String?) {}
    override fun onClickBodyPwType(snsType: String?) {}
    override fun onClickBodyResendAuthcode(snsType: String?) {}
    // The parameter split across lines is only layout; like every other method here, this one
    // ignores both arguments.
    override fun onClickBodySelectResidenceCountry(
        snsType: String?,
        residence: String?
    ) {}
    override fun onClickBodySendAuthcode(snsType: String?) {}
    override fun onClickBodyVerifyAuthcode(snsType: String?) {}
    override fun onClickBottomNext(snsType: String?) {}
    override fun onClickModalCountryCancel(snsType: String?) {}
    override fun onClickPopupAuthcodeResendError(snsType: String?) {}
    override fun onClickPopupAuthcodeTimeout(snsType: String?) {}
    override fun onClickTopBack(snsType: String?) {}
    override fun onClickTopCancel(snsType: String?) {}
    override fun onView(snsType: String?) {}
    override fun onClickModalCountryComplete(snsType: String?, country: String?) {}
    override fun onClickModalCountrySearchType(snsType: String?, term: String?) {}
    override fun onClickModalCountrySelectCountry(
        snsType: String?,
        countryCode: String?,
        countryName: String?
    ) {}
}

/**
 * remember is called without keys, so the forwarding object is created once for this position in
 * the composition and keeps the same identity across recompositions. It keeps calling the
 * analyticsAction captured on that first composition; a different instance passed during a later
 * recomposition is not picked up.
 */
@Composable
internal fun rememberSignupEmailAnalyticsAction(
    analyticsAction: WASignupEmailAnalyticsAction,
): WASignupEmailAnalyticsAction = remember {
    // Each override forwards to the wrapped action with the same arguments in the same order. It
    // adds no filtering, defaults or null handling, so a null snsType reaches the wrapped action
    // unchanged.
    object : WASignupEmailAnalyticsAction {
        override fun onClickBodyBlockForeignLogin(snsType: String?, loginUrl: String?) {
            analyticsAction.onClickBodyBlockForeignLogin(snsType, loginUrl)
        }

        override fun onClickBodyChangeEmail(snsType: String?) {
            analyticsAction.onClickBodyChangeEmail(snsType)
        }

        override fun onClickBodyEmailType(snsType: String?) {
            analyticsAction.onClickBodyEmailType(snsType)
        }

        override fun onClickBodyNicknameType(snsType: String?) {
            analyticsAction.onClickBodyNicknameType(snsType)
        }

        override fun onClickBodyPwConfirmType(snsType: String?) {
            analyticsAction.onClickBodyPwConfirmType(snsType)
        }

        override fun onClickBodyPwType(snsType: String?) {
            analyticsAction.onClickBodyPwType(snsType)
        }

        override fun onClickBodyResendAuthcode(snsType: String?) {
            analyticsAction.onClickBodyResendAuthcode(snsType)
        }

        override fun onClickBodySelectResidenceCountry(snsType: String?, residence: String?) {
            analyticsAction.onClickBodySelectResidenceCountry(snsType, residence)
        }

        override fun onClickBodySendAuthcode(snsType: String?) {
            analyticsAction.onClickBodySendAuthcode(snsType)
        }

        override fun onClickBodyVerifyAuthcode(snsType: String?) {
            analyticsAction.onClickBodyVerifyAuthcode(snsType)
        }

        override fun onClickBottomNext(snsType: String?) {
            analyticsAction.onClickBottomNext(snsType)
        }

        override fun onClickModalCountryCancel(snsType: String?) {
            analyticsAction.onClickModalCountryCancel(snsType)
        }

        override fun onClickModalCountryComplete(snsType: String?, country: String?) {
            analyticsAction.onClickModalCountryComplete(snsType, country)
        }

        override fun onClickModalCountrySearchType(snsType: String?, term: String?) {
            analyticsAction.onClickModalCountrySearchType(snsType, term)
        }

        /**
         * countryCode comes before countryName here and in the wrapped call. Both are String?, so
         * swapping them by mistake would still compile.
         */
        override fun onClickModalCountrySelectCountry(
            snsType: String?,
            countryCode: String?,
            countryName: String?
        ) {
            analyticsAction.onClickModalCountrySelectCountry(snsType, countryCode, countryName)
        }

        override fun onClickPopupAuthcodeResendError(snsType: String?) {
            analyticsAction.onClickPopupAuthcodeResendError(snsType)
        }

        override fun onClickPopupAuthcodeTimeout(snsType: String?) {
            analyticsAction.onClickPopupAuthcodeTimeout(snsType)
        }

        override fun onClickTopBack(snsType: String?) {
            analyticsAction.onClickTopBack(snsType)
        }

        override fun onClickTopCancel(snsType: String?) {
            analyticsAction.onClickTopCancel(snsType)
        }

        override fun onView(snsType: String?) {
            analyticsAction.onView(snsType)
        }
    }
}
