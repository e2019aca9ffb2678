/*
 * Implements WANavigator on top of a Jetpack NavController, which must be supplied through
 * setNavController first; until then the controller is null and every navigate, pop and back-stack
 * lookup does nothing. Each navigateToX method builds a WARoute value and passes it to navigateTo,
 * which logs any failure instead of throwing. Leaving the flow does not touch navigation. When
 * onBack is at the root, and in each onClose variant, a FinishHomeActivity event goes out on the
 * shared global event bus, and it can carry a sign-in or updated-terms result.
 */
package co.evlera.account.ui.scene.main

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.di.WAInjector
import co.evlera.account.core.event.WAAccountResult
import co.evlera.account.core.event.WAGlobalHomeEvent
import co.evlera.account.model.WAAgreementType
import co.evlera.account.model.WATimeZoneType

internal class WANavigatorImpl : WANavigator {

    /**
     * PublishedApi lets the public inline findBackStackEntry read this internal field. The JvmName
     * on the setter stops its JVM signature from clashing with setNavController(NavController)
     * from the interface.
     */
    @PublishedApi
    @set:JvmName("setNavControllerInstance")
    internal var navController: NavController? = null
    /**
     * Taken once from WAInjector when the navigator is built; every method that closes the
     * activity sends through this instance.
     */
    val globalEvent: WAGlobalEvent = WAInjector.provideGlobalEvent()

    /**
     * The options builder is used only when one is given. Any Throwable from navigate, such as a
     * route missing from the graph, is logged under the tag navigateTo and dropped, so callers get
     * no sign that navigation failed.
     */
    override fun navigateTo(route: WARoute, builder: (NavOptionsBuilder.() -> Unit)?) {
        try {
            if (builder != null) {
                navController?.navigate(route, builder)
            } else {
                navController?.navigate(route)
            }
        } catch (e: Throwable) {
            Log.e("navigateTo", e.toString())
        }
    }

    override fun getCurrentScreenSavedStateHandle(): SavedStateHandle? {
        return navController?.currentBackStackEntry?.savedStateHandle
    }

    /**
     * Returns null when the current screen is the root or no controller is set. Values written
     * here can be read by the screen below after a pop.
     */
    override fun getPreviousScreenSavedStateHandle(): SavedStateHandle? {
        return navController?.previousBackStackEntry?.savedStateHandle
    }

    override fun navigateToEmailEnter(socialType: String, idToken: String, signUp: Boolean) {
        navigateTo(WARoute.EmailEnter(socialType, idToken, signUp))
    }

    override fun navigateToEntry(signUp: Boolean, popUpToExisting: Boolean) {
        if (popUpToExisting) {
            // getBackStackEntry throws when no Entry is on the stack, so that case becomes null
            // and the pop is skipped. Otherwise the inclusive pop removes the old Entry and
            // everything above it before a new Entry(signUp) is pushed. For example, a stack
            // ending Entry, SignIn, Password keeps only what lay below Entry.
            val entryRouteId = try {
                navController?.getBackStackEntry<WARoute.Entry>()
            } catch (e: Throwable) {
                null
            }?.destination?.id
            if (entryRouteId != null) {
                navController?.popBackStack(entryRouteId, true)
            }
        }
        navigateTo(WARoute.Entry(signUp))
    }

    override fun navigateToPassword() {
        navigateTo(WARoute.Password)
    }

    override fun navigateToSignIn() {
        navigateTo(WARoute.SignIn)
    }

    override fun navigateToSignUp() {
        navigateTo(WARoute.SignUp)
    }

    override fun navigateToTermsAgreement(
        type: WAAgreementType,
        email: String?,
        password: String?,
        nickname: String?,
        authCode: String?,
        socialType: String?,
        idToken: String?,
        signUpBySocialWithEmail: Boolean?,
        agreementUpdateRequired: Boolean?,
        adAgreementUpdateRequired: Boolean?,
        timeZoneUpdateRequired: Boolean?,
        timeZone: String?,
        blockOverseasSignin: Boolean?
    ) {
        navigateTo(
            WARoute.TermsAgreement(
                type,
                email,
                password,
                nickname,
                authCode,
                socialType,
                idToken,
                signUpBySocialWithEmail,
                agreementUpdateRequired,
                adAgreementUpdateRequired,
                timeZoneUpdateRequired,
                timeZone,
                blockOverseasSignin
            )
        )
    }

    override fun navigateToTimeZone(
        socialType: String?
    ) {
        // Only this TimeZone variant changes the existing stack: it pops up to destination id 0
        // inclusively, and launchSingleTop stops a second TimeZone landing on one already on top.
        // The other variants push onto the stack and leave unused fields null.
        navigateTo(
            WARoute.TimeZone(
                type = WATimeZoneType.Signin,
                socialType = socialType
            ),
            builder = {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        )
    }

    override fun navigateToTimeZone(
        socialType: String?,
        serviceConnected: Boolean,
        agreementUpdateRequired: Boolean
    ) {
        navigateTo(
            WARoute.TimeZone(
                type = WATimeZoneType.ServiceConnection,
                socialType = socialType,
                serviceConnected = serviceConnected,
                agreementUpdateRequired = agreementUpdateRequired
            )
        )
    }

    override fun navigateToTimeZoneFromSnsSignup(
        socialType: String,
        idToken: String
    ) {
        navigateTo(
            WARoute.TimeZone(
                type = WATimeZoneType.SnsSignup,
                socialType = socialType,
                idToken = idToken
            )
        )
    }

    override fun navigateToTimeZoneFromSnsSignupWithEmail(
        socialType: String,
        idToken: String,
        email: String,
        authCode: String
    ) {
        navigateTo(
            WARoute.TimeZone(
                type = WATimeZoneType.SnsSignupWithEmail,
                socialType = socialType,
                idToken = idToken,
                email = email,
                authCode = authCode
            )
        )
    }

    override fun navigateToTimeZoneMoved(
        originalDisplayName: String,
        originalZoneId: String,
        suggestionDisplayName: String,
        suggestionZoneId: String
    ) {
        navigateTo(
            WARoute.TimeZoneMoved(
                originalDisplayName = originalDisplayName,
                originalZoneId = originalZoneId,
                suggestionDisplayName = suggestionDisplayName,
                suggestionZoneId = suggestionZoneId
            )
        )
    }

    override fun navigateToWebView(title: String, url: String) {
        navigateTo(WARoute.WebView(title, url))
    }

    override fun onBack() {
        try {
            // With nothing below the current entry there is nothing to pop to, so the flow is
            // closed through the global event instead. Failures are logged under onBack.
            if (navController?.previousBackStackEntry != null) {
                navController?.popBackStack()
            } else {
                globalEvent.emitGlobalHomeEvent(WAGlobalHomeEvent.FinishHomeActivity())
            }
        } catch (e: Throwable) {
            Log.e("onBack", e.toString())
        }
    }

    override fun onClose() {
        globalEvent.emitGlobalHomeEvent(WAGlobalHomeEvent.FinishHomeActivity())
    }

    override fun onCloseWithSignInResult(accessToken: String, refreshToken: String) {
        globalEvent.emitGlobalHomeEvent(
            WAGlobalHomeEvent.FinishHomeActivity(
                accountResult = WAAccountResult.SignIn(accessToken, refreshToken)
            )
        )
    }

    override fun onCloseWithUpdatedTermsResult(
        consentReceivedAd: Boolean,
        refreshTokenExpire: Boolean
    ) {
        globalEvent.emitGlobalHomeEvent(
            WAGlobalHomeEvent.FinishHomeActivity(
                accountResult = WAAccountResult.UpdatedTerms(
                    consentReceivedAd = consentReceivedAd,
                    isRefreshTokenExpire = refreshTokenExpire
                )
            )
        )
    }

    override fun setNavController(navController: NavController) {
        this.navController = navController
    }

    /**
     * Must be inline for the reified T. Returns null instead of throwing when no entry of route
     * type T is on the stack or no controller is set.
     */
    inline fun <reified T : Any> findBackStackEntry(): NavBackStackEntry? {
        return try {
            navController?.getBackStackEntry<T>()
        } catch (e: Throwable) {
            null
        }
    }
}
