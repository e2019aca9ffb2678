/*
 * Backs the sign-up complete screen. It reads the stored user session and the most recent login
 * type from LocalRepository, and reports view and start-button events through
 * WASignupCompleteAnalytics. On start it either passes the access and refresh tokens to the
 * navigator or shows an error toast when a session value is missing. Each repository read runs
 * inside viewModelScope, so the work is cancelled when the ViewModel is cleared.
 */
package co.evlera.account.ui.scene.main.signupcomplete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.R
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.repository.domain.LocalRepository
import kotlinx.coroutines.launch

internal class WASignUpCompleteViewModel(
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val signupCompleteAnalytics: WASignupCompleteAnalytics = WASignupCompleteAnalytics(
        AnalyticsManager,
    ),
) : ViewModel(), WASignupCompleteAnalyticsAction {

    fun onStartClick() {
        viewModelScope.launch {
            val userStore = localRepository.getUserStore()
            val accessToken = userStore.accessToken
            val refreshToken = userStore.refreshToken
            val serviceUserId = userStore.userId
            val loginType = localRepository.loadRecentlyLoginSuccessType()
            // The click event is sent before the token check, so a click is recorded even when the
            // toast is shown and navigation is skipped.
            signupCompleteAnalytics.onClickBodyStartService(
                serviceUserId,
                loginType?.name,
            )
            // Null and empty values both fail here: a valid access token with an empty refresh
            // token still ends at the toast. Past this check the three locals are smart-cast to
            // non-null String.
            if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty() || serviceUserId.isNullOrEmpty()) {
                toastController.tryShow(WAToastMessage.Resource(R.string.wa_updated_terms_temporary_error_title))
                return@launch
            }

            navigator.onCloseWithSignInResult(accessToken, refreshToken)
        }
    }

    /**
     * This override forwards values the caller supplies, while the no-argument onView below loads
     * the user id and login type from the repository itself.
     */
    override fun onView(userId: String?, loginType: String?) {
        signupCompleteAnalytics.onView(userId, loginType)
    }

    fun onView() {
        viewModelScope.launch {
            val userId = localRepository.getUserStore().userId
            val loginType = localRepository.loadRecentlyLoginSuccessType()
            signupCompleteAnalytics.onView(userId, loginType?.name)
        }
    }

    override fun onClickBodyStartService(userId: String?, loginType: String?) {
        signupCompleteAnalytics.onClickBodyStartService(userId, loginType)
    }
}
