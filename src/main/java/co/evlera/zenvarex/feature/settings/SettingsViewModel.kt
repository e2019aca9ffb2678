/*
 * Holds the settings screen state and turns its actions into use-case calls or navigation. A
 * private mutable flow is exposed read-only. Construction starts a profile refresh and starts
 * collecting the profile and app-settings streams in coroutineScope, which fill the state. Logout
 * and opening the external profile go through execute, with handlers that write any error into the
 * state. The other actions call the navigator directly, and clearError resets the error slot.
 */
package co.evlera.zenvarex.feature.settings

import androidx.compose.runtime.Stable
import appsettings.ObserveAppSettingsUseCase
import appsettings.RefreshAppSettingsUseCase
import auth.LogoutUseCase
import base.BaseViewModel
import base.ErrorUiState
import common.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import destination.HelpRoute
import destination.NicknameEditRoute
import destination.PrivacyPolicyRoute
import destination.WebViewRoute
import dispatchers.AppDispatchers
import dispatchers.Dispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import licenses.LicensesRoute
import navigation.AppNavigator
import profile.ObserveUserProfileUseCase
import profile.OpenExternalProfileUseCase
import profile.RefreshUserProfileUseCase
import state.SettingsState
import usecase.NoParams
import version.latestVersionCodeOf
import version.minSupportedVersionCodeOf

@Stable
@HiltViewModel
class SettingsViewModel @Inject constructor(
    refreshUserProfileUseCase: RefreshUserProfileUseCase,
    observerAppSettingsUseCase: ObserveAppSettingsUseCase,
    observerUserProfileUseCase: ObserveUserProfileUseCase,
    @Dispatcher(AppDispatchers.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val logoutUseCase: LogoutUseCase,
    private val goEvleraProfileUseCase: OpenExternalProfileUseCase,
    private val refreshAppSettingsUseCase: RefreshAppSettingsUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Starts with isLoading true, so the screen shows loading until the combined stream first
     * emits and sets it to false.
     */
    private val _state = MutableStateFlow(SettingsState(isLoading = true))
    val stateFlow: StateFlow<SettingsState> = _state.asStateFlow()

    init {
        execute(refreshUserProfileUseCase, dispatcher, NoParams) {}

        // Mirrors the user profile and app settings into the screen state.
        combine(
            observerUserProfileUseCase(NoParams),
            observerAppSettingsUseCase(NoParams),
        ) { user, appSettings ->
            _state.update {
                // combine waits until both streams have produced a value, then runs again on each
                // later emission of either one. Each run rewrites all these fields from the latest
                // profile and settings pair.
                it.copy(
                    isLoading = false,
                    nickname = user.nickname(),
                    latestVersionCode = latestVersionCodeOf(appSettings.latestVersion()),
                    minSupportedVersionCode = minSupportedVersionCodeOf(appSettings.minSupportedVersion()),
                    isJoinsOn = appSettings.isJoinsOn(),
                    noticeUrl = appSettings.noticeUrl(),
                    careSiteUrl = appSettings.careSiteUrl(),
                    helpCenterUrl = appSettings.helpCenterUrl(),
                    termsOfUseUrl = appSettings.termsOfUseUrl(),
                    operationPolicyUrl = appSettings.operationPolicyUrl(),
                    communityPolicyUrl = appSettings.communityPolicyUrl(),
                    licenseUrl = appSettings.licenseUrl(),
                    commentEditHint = appSettings.commentEditHint(),
                )
            }
        }.flowOn(dispatcher)
            .launchIn(coroutineScope)
    }

    fun goEvlera() {
        execute(goEvleraProfileUseCase, dispatcher, NoParams) {
            // Only a catch handler is given here. A caught exception is passed to handleError and
            // stored as errorState, and isLoading is left unchanged.
            onCatch { exception ->
                handleError(exception) { ex ->
                    _state.update { it.copy(errorState = toErrorState(ex)) }
                }
            }
        }
    }

    fun logout() {
        execute(logoutUseCase, dispatcher, NoParams) {
            // Loading is set on start. If it were not cleared on failure, the screen would keep
            // showing loading.
            onStart { _state.update { state -> state.copy(isLoading = true) } }
            // On success the navigator handles the logout. On failure the loading flag is cleared
            // and the error is stored, the same as for a thrown exception below.
            onResult { result ->
                when (result) {
                    is Result.Success -> appNavigator.logout()
                    is Result.Failure -> handleError(result.exception) { ex ->
                        _state.update { it.copy(isLoading = false, errorState = toErrorState(ex)) }
                    }
                }
            }
            onCatch { exception ->
                handleError(exception) { ex ->
                    _state.update { it.copy(isLoading = false, errorState = toErrorState(ex)) }
                }
            }
        }
    }

    /**
     * The result is ignored and this method writes nothing to the state. The state changes only if
     * the observed settings stream emits.
     */
    fun refreshAppSettings() {
        execute(refreshAppSettingsUseCase, dispatcher, NoParams) {}
    }

    fun openPrivacyPolicy() {
        appNavigator.navigate(PrivacyPolicyRoute())
    }

    fun openHelp() {
        appNavigator.navigate(HelpRoute())
    }

    fun openLicenses() {
        appNavigator.navigate(LicensesRoute())
    }

    /**
     * An empty url does nothing, so no web view is opened without an address.
     */
    fun openWebPage(title: String, url: String) {
        if (url.isNotEmpty()) appNavigator.navigate(WebViewRoute.create(title, url))
    }

    /**
     * An empty nickname does nothing, so the edit screen is not opened without a current value.
     */
    fun openNicknameEdit(nickname: String) {
        if (nickname.isNotEmpty()) appNavigator.navigate(NicknameEditRoute.create(nickname))
    }

    /**
     * Replaces the error with the value from ErrorUiState.None.create(), which stands for no error
     * in errorState.
     */
    fun clearError() {
        _state.update { it.copy(errorState = ErrorUiState.None.create()) }
    }

    fun navigateBack() {
        appNavigator.navigateBack()
    }
}
