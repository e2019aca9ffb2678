/*
 * Runs the splash checks in sequence and turns each outcome into navigation or an error in the UI
 * state. checkPermission runs first and calls checkLoginV2 when permissions are allowed.
 * checkLoginV2 calls loadUserProfile for a logged-in user. Each negative answer navigates to the
 * permission or login destination, clearing the back stack. A failure at any stage is written into
 * mutableUiState as an error message, which stays there until hideError clears it.
 */
package app.splash

import age.verification.Result
import app.config.usecase.GetZenvarexEnabledUseCase
import app.errorhandler.toErrorMessage
import app.model.User
import app.profile.GetUserProfileUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import auth.CheckLoginV2UseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import home.HomeDestination
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import onboarding.LoginDestination
import onboarding.NicknameDestination
import onboarding.OnboardingNavOptions
import onboarding.PermissionDestination

@HiltViewModel
internal class SplashViewModel @Inject constructor(
  zenvarexStateManagement: BaseNavigator,
  @DispatcherQualifier(appDispatchers = DispatcherType.Default)
  private val dispatcher: CoroutineDispatcher,
  private val checkPermissionsUseCase: GetZenvarexEnabledUseCase,
  private val checkLoginV2UseCase: CheckLoginV2UseCase,
  private val getUserProfileUseCase: GetUserProfileUseCase,
) : BaseViewModel(zenvarexStateManagement = zenvarexStateManagement) {

  /**
   * Only this class writes the state, always through update, so error writes and hideError replace
   * the state atomically; the screen gets the read-only uiState.
   */
  private val mutableUiState = MutableStateFlow(SplashUiState())
  val uiState: StateFlow<SplashUiState> = mutableUiState.asStateFlow()

  /**
   * Public, but in this flow it is called only after checkPermission reports that permissions are
   * allowed.
   */
  fun checkLoginV2() {
    execute(
      useCase = checkLoginV2UseCase,
      dispatcher = dispatcher,
      params = NoParams,
    ) {
      setOnNext { loggedIn ->
        if (loggedIn) {
          loadUserProfile()
        } else {
          tryNavigateTo(
            route = LoginDestination(),
            navOptions = OnboardingNavOptions.create(),
            clearBackStack = true,
          )
        }
      }
      // A login-check failure is stored as the screen's error; retrying from the screen restarts
      // at checkPermission.
      setOnError { error ->
        showError(error) { throwable ->
          mutableUiState.update { state ->
            state.copy(
              errorMessage = throwable.toErrorMessage(),
            )
          }
        }
      }
    }
  }

  fun checkPermission() {
    execute(
      useCase = checkPermissionsUseCase,
      dispatcher = dispatcher,
      params = NoParams,
    ) {
      setOnNext { isPermissionsAllowed ->
        if (isPermissionsAllowed) {
          checkLoginV2()
        } else {
          tryNavigateTo(
            route = PermissionDestination(),
            navOptions = OnboardingNavOptions.create(),
            clearBackStack = true,
          )
        }
      }
      setOnError { error ->
        showError(error) { throwable ->
          mutableUiState.update { state ->
            state.copy(
              errorMessage = throwable.toErrorMessage(),
            )
          }
        }
      }
    }
  }

  /**
   * Called only for a logged-in user: a confirmed nickname leads to home, otherwise to the
   * nickname step, both with the back stack cleared.
   */
  private fun loadUserProfile() {
    execute(
      useCase = getUserProfileUseCase,
      dispatcher = dispatcher,
      params = NoParams,
    ) {
      setOnNext { result ->
        when (result) {
          is Result.Success<*> -> {
            val user = result.value as User
            if (user.isConfirmedNickname) {
              tryNavigateTo(
                route = HomeDestination(),
                navOptions = OnboardingNavOptions.create(),
                clearBackStack = true,
              )
            } else {
              tryNavigateTo(
                route = NicknameDestination(),
                navOptions = OnboardingNavOptions.create(),
                clearBackStack = true,
              )
            }
          }
          is Result.Error -> {
            // An error result that arrives through onNext is handled like a thrown error, so both
            // paths set the same kind of error message.
            showError(result.throwable) { throwable ->
              mutableUiState.update { state -> state.copy(errorMessage = throwable.toErrorMessage()) }
            }
          }
        }
      }

      setOnError { error ->
        showError(error) { throwable ->
          mutableUiState.update { state ->
            state.copy(
              errorMessage = throwable.toErrorMessage(),
            )
          }
        }
      }
    }
  }

  /**
   * The route passes this to ShowErrorMessage; setting the message to null leaves nothing for the
   * screen to show.
   */
  fun hideError() {
    mutableUiState.update { state -> state.copy(errorMessage = null) }
  }
}
