/*
 * Decides where the app goes after the splash screen by chaining three checks: permissions, then
 * login, then the user's profile. Each check runs its use case through execute on the injected
 * Default dispatcher, and its callback either starts the next check or navigates away. Every
 * navigation passes the splash route with true, so the splash is removed from the back stack.
 * Profile errors are written to errorState in the shared state flow, and resetState clears them.
 */
package co.evlera.zenvarex.feature.onboarding.splash

import cd.Result
import ee.CheckLoginUseCase
import fe.CheckPermissionsUseCase
import ge.GetUserProfileUseCase
import if_.BaseViewModel
import ie.None
import jd.AppDispatchers
import jd.DispatcherType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import lh.SplashState
import pg.AppNavigator
import qg.HomeRoute
import wg.LoginRoute
import wg.NicknameRoute
import wg.PermissionsRoute
import xg.SplashRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    @AppDispatchers(DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    private val checkLoginUseCase: CheckLoginUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Only errorState is changed here; it starts from a default SplashState.
     */
    private val mutableState = MutableStateFlow(SplashState())
    val state: StateFlow<SplashState> = mutableState.asStateFlow()

    /**
     * Normally reached from checkPermissions once permissions are granted; calling it directly
     * skips the permission check.
     */
    fun checkLogin() {
        execute(checkLoginUseCase, dispatcher, None) {
            onResult { isLoggedIn ->
                if (isLoggedIn) {
                    checkNickName()
                } else {
                    // Navigate and pop the splash screen off the back stack
                    appNavigator.navigate(LoginRoute(), SplashRoute.route(), true)
                }
            }
        }
    }

    /**
     * Reached only from checkLogin for a logged-in user, so it never runs for a logged-out one.
     */
    private fun checkNickName() {
        execute(getUserProfileUseCase, dispatcher, None) {
            onResult { result ->
                when (result) {
                    is Result.Success -> {
                        // A user with a nickname goes to Home; one without goes to Nickname setup.
                        if (result.data.hasNickName()) {
                            appNavigator.navigate(HomeRoute(), SplashRoute.route(), true)
                        } else {
                            appNavigator.navigate(NicknameRoute(), SplashRoute.route(), true)
                        }
                    }

                    is Result.Failure -> {
                        // A Failure leaves the app on the splash and shows the mapped error
                        // instead of navigating.
                        handleError(result.exception) { ex ->
                            mutableState.update { it.copy(errorState = toErrorUiState(ex)) }
                        }
                    }
                }
            }
            // Errors reported through execute rather than as a Failure result end up in the same
            // errorState.
            onError {
                handleError(exception = it) { ex ->
                    mutableState.update { state -> state.copy(errorState = toErrorUiState(ex)) }
                }
            }
        }
    }

    /**
     * The first step of the chain.
     */
    fun checkPermissions() {
        execute(checkPermissionsUseCase, dispatcher, None) {
            onResult { result ->
                if (result) {
                    checkLogin()
                } else {
                    appNavigator.navigate(PermissionsRoute(), SplashRoute.route(), true)
                }
            }
        }
    }

    /**
     * Clears only errorState and leaves the rest of SplashState unchanged.
     */
    fun resetState() {
        mutableState.update { it.copy(errorState = null) }
    }
}
