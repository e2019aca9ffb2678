/*
 * Finishes the account login flow for the main screen. completeLogin takes the login outcome and
 * its follow-up flags, then picks one path: it closes with the tokens, runs the shared success
 * steps and routes to a terms or time zone screen, or sends a failed login to a time zone or
 * service-connection terms screen. processCommonLoginSuccess sends login-complete analytics, hands
 * the tokens to the registered auth listener and then clears all listeners. All navigation goes
 * through the injected navigator, which receives its NavController from setNavController.
 */
package co.evlera.account.ui.scene.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.EvleraService
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WANavigator
import co.evlera.account.core.di.WAInjector
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.model.WAAgreementType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.WATimeZoneResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.navigation.NavController

/**
 * Each dependency defaults to what WAInjector provides, and callers may pass others in its place.
 */
internal class WAMainViewModel(
    val navigator: WANavigator = WAInjector.provideNavigator(),
    val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    val userRepository: UserRepository = WAInjector.provideUserRepository(),
    val loginCompleteAnalytics: WALoginCompleteAnalytics =
        WALoginCompleteAnalytics(AnalyticsManager),
    val termsManager: WATermsManager = WAInjector.provideTermsManager()
) : ViewModel(),
    WALoginCompleteAnalyticsAction {

    // TextStyle invalidation trigger
    private val _needTextStyleInvalidation = MutableStateFlow(false)
    /**
     * Only onTextStyleInvalidate writes this flag, and it sets it back to false.
     */
    val needTextStyleInvalidation = _needTextStyleInvalidation.asStateFlow()

    // Login flow processes
    fun clearEvleraAccountData() {
        // Listeners are cleared at once, before the store check below runs on its coroutine.
        EvleraAccountListener.clearListeners()

        viewModelScope.launch {
            val userStore = localRepository.getUserStore()
            // The store is cleared only when serviceConnected equals false and a non-empty access
            // token remains. For example, false with token "abc" clears it, while true with that
            // token leaves it.
            if (userStore.serviceConnected == false && !userStore.accessToken.isNullOrEmpty()) {
                localRepository.clearUserStore()
            }
        }
    }

    fun completeLogin(
        isSuccess: Boolean,
        accessToken: String,
        refreshToken: String,
        serviceUserId: String,
        countryCode: String?,
        timeZoneCode: String?,
        needUpdateTerms: Boolean,
        needAdTerms: Boolean,
        needUpdateTimezone: Boolean
    ) {
        if (isSuccess) {
            // When none of the three follow-ups is needed, the tokens go straight back through
            // onCloseWithSignInResult, and processCommonLoginSuccess is not called on this path.
            if (!(needUpdateTerms || needAdTerms || needUpdateTimezone)) {
                // Update Complete
                navigator.onCloseWithSignInResult(
                    accessToken = accessToken,
                    refreshToken = refreshToken
                )
            } else {
                // This work runs on a coroutine because hasTerms and the time zone lookup are
                // flows awaited with first(). Exactly one branch runs, checked in this order:
                // updated terms, ad terms, time zone, then close.
                viewModelScope.launch {
                    // Complete base login flow but stay login flow
                    processCommonLoginSuccess(accessToken, refreshToken)

                    // Pause Evlera Core app data check after login completed
                    EvleraService.pauseAppStartCheck()

                    // A needed terms type is skipped if hasTerms first emits false. For example,
                    // with needUpdateTerms and needAdTerms both true but no updated terms, control
                    // moves on to the ad terms check.
                    if (
                        needUpdateTerms &&
                        termsManager.hasTerms(WAAgreementType.UpdatedTerms).first()
                    ) {
                        // Only Update Required Terms
                        navigator.navigateToTermsAgreement(
                            type = WAAgreementType.UpdatedTerms,
                            timeZoneUpdateRequired = needUpdateTimezone
                        )
                    } else if (needAdTerms && termsManager.hasTerms(WAAgreementType.AdTerms).first()) {
                        // Ad Terms
                        navigator.navigateToTermsAgreement(
                            type = WAAgreementType.AdTerms,
                            timeZoneUpdateRequired = needUpdateTimezone
                        )
                    } else if (needUpdateTimezone) {
                        // Timezone update with location information
                        val result = userRepository.getTimeZoneByLocation(serviceUserId).first()
                        // Any response other than Success closes the flow without asking the user
                        // about the time zone.
                        if (result is NetworkResponse.Success) {
                            val data = (result.body as WATimeZoneResponse)
                            val movedTimezone = data.original
                            // If updateRequired is false, the flow closes. If it is true and no
                            // original zone exists, the plain zone picker opens with timeZoneCode.
                            // Otherwise the moved-zone screen opens, and any missing suggestion
                            // fields are passed as empty strings.
                            if (data.updateRequired) {
                                if (movedTimezone == null) {
                                    // Fallback to Current Timezone Selection
                                    navigator.navigateToTimeZone(timeZoneCode)
                                } else {
                                    // Moved Timezone
                                    navigator.navigateToTimeZoneMoved(
                                        originalDisplayName = movedTimezone.displayName,
                                        originalZoneId = movedTimezone.zoneId,
                                        suggestionDisplayName = data.suggestion?.displayName ?: "",
                                        suggestionZoneId = data.suggestion?.zoneId ?: ""
                                    )
                                }
                            } else {
                                navigator.onClose()
                            }
                        } else {
                            navigator.onClose()
                        }
                    } else {
                        // Logged in but few steps before update complete
                        navigator.onClose()
                    }
                }
            }
        } else {
            // No tokens are reported on failure. serviceConnected receives isSuccess, which is
            // always false in this branch.
            if (needUpdateTimezone) {
                navigator.navigateToTimeZone(
                    socialType = timeZoneCode,
                    serviceConnected = isSuccess,
                    agreementUpdateRequired = needUpdateTerms,
                )
            } else {
                // Without a time zone step, the user goes to the service-connection terms screen
                // with both update flags carried forward.
                navigator.navigateToTermsAgreement(
                    type = WAAgreementType.ServiceConnection,
                    email = countryCode,
                    socialType = timeZoneCode,
                    agreementUpdateRequired = needUpdateTerms,
                    adAgreementUpdateRequired = needAdTerms
                )
            }
        }
    }

    fun onTextStyleInvalidate() {
        _needTextStyleInvalidation.value = false
    }

    /**
     * Analytics run on their own coroutine, so the listener callback below does not wait for the
     * store reads. Analytics may still be pending when this method returns.
     */
    fun processCommonLoginSuccess(accessToken: String, refreshToken: String) {
        viewModelScope.launch {
            val userId = localRepository.getUserStore().userId
            val recentLoginType = localRepository.loadRecentlyLoginSuccessType()?.name
            loginCompleteAnalytics.onView(userId, recentLoginType)
        }

        // If authListener is null, the tokens are not delivered. Clearing the listeners afterwards
        // means a repeat call finds no listener.
        EvleraAccountListener.authListener?.onSuccess(
            EvleraToken(
                accessToken = accessToken,
                refreshToken = refreshToken
            )
        )

        EvleraAccountListener.clearListeners()
    }

    /**
     * Forwards this callback to the same analytics helper that processCommonLoginSuccess uses.
     */
    override fun onView(userId: String?, loginType: String?) {
        loginCompleteAnalytics.onView(userId, loginType)
    }

    fun setNavController(navController: NavController) {
        navigator.setNavController(navController)
    }
}
