/*
 * Navigation contract for the account screens. An implementation is given its NavController
 * through setNavController. The navigate methods carry the arguments each destination takes. The
 * onClose variants carry either a token pair or updated-terms flags.
 */
package co.evlera.account.core

import androidx.lifecycle.SavedStateHandle
import co.evlera.account.model.WAAgreementType
import co.evlera.account.ui.scene.main.WARoute
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

/**
 * EvleraAccount 앱의 네비게이션을 담당하는 인터페이스입니다.
 */
internal interface WANavigator {
    fun setNavController(navController: NavController)

    fun onClose()

    fun onCloseWithSignInResult(accessToken: String, refreshToken: String)

    fun onBack()

    fun navigateToEntry(signUp: Boolean = false, popUpToExisting: Boolean = false)

    fun navigateToSignIn()

    fun navigateToEmailEnter(socialType: String, idToken: String, signUp: Boolean)

    fun navigateToSignUp()

    fun navigateToPassword()

    fun navigateToTimeZoneFromSnsSignup(socialType: String, idToken: String)

    fun navigateToTimeZoneFromSnsSignupWithEmail(socialType: String, idToken: String, email: String, authCode: String)

    /**
     * With both overloads present, a call that passes only socialType resolves here, because the
     * other overload has no defaults for serviceConnected and agreementUpdateRequired.
     */
    fun navigateToTimeZone(socialType: String? = null)

    fun navigateToTimeZone(
        socialType: String? = null,
        serviceConnected: Boolean,
        agreementUpdateRequired: Boolean,
    )

    fun navigateToTimeZoneMoved(
        originalDisplayName: String,
        originalZoneId: String,
        suggestionDisplayName: String,
        suggestionZoneId: String,
    )

    /**
     * Every argument except type is nullable and defaults to null, so callers name only the ones
     * they set.
     */
    fun navigateToTermsAgreement(
        type: WAAgreementType,
        email: String? = null,
        password: String? = null,
        nickname: String? = null,
        authCode: String? = null,
        socialType: String? = null,
        idToken: String? = null,
        signUpBySocialWithEmail: Boolean? = null,
        agreementUpdateRequired: Boolean? = null,
        adAgreementUpdateRequired: Boolean? = null,
        timeZoneUpdateRequired: Boolean? = null,
        timeZone: String? = null,
        blockOverseasSignin: Boolean? = null,
    )

    fun navigateToWebView(title: String, url: String)

    /**
     * builder is an optional NavOptionsBuilder lambda, such as one that sets popUpTo, and is null
     * by default.
     */
    fun navigateTo(
        route: WARoute,
        builder: (NavOptionsBuilder.() -> Unit)? = null
    )

    fun onCloseWithUpdatedTermsResult(
        consentReceivedAd: Boolean,
        refreshTokenExpire: Boolean,
    )

    fun getPreviousScreenSavedStateHandle(): SavedStateHandle?
    fun getCurrentScreenSavedStateHandle(): SavedStateHandle?
}
