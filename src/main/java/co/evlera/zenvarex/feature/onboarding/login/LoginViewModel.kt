/*
 * Drives the login screen: login runs the login use case and, on success, chains into a profile
 * lookup that picks the next destination. Every step writes loading and error flags into one state
 * flow that the screen observes. Both calls report through the same onLoading, onResult and
 * onFailure hooks of the inherited execute helper. Errors from either call pass through
 * handleError before becoming an ErrorUiState, and clearError dismisses the shown error.
 */
package co.evlera.zenvarex.feature.onboarding.login

import cd.LoginCancelledException
import cd.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import ee.LoginUseCase
import ge.GetUserProfileUseCase
import hh.AlbumHomeUiState
import if_.BaseViewModel
import if_.ErrorUiState
import ie.ExecuteOnce
import javax.inject.Inject
import jd.AppDispatchers
import jd.DispatcherType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import pg.AppNavigator
import qg.MainDestination
import wg.NavigationOptions
import wg.NickNameDestination

@HiltViewModel
class LoginViewModel @Inject constructor(
    @AppDispatchers(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val loginUseCase: LoginUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Private mutable backing for uiState; only this class writes it, always through update with
     * copy, so each change keeps the other fields.
     */
    private val mutableState: MutableStateFlow<AlbumHomeUiState> =
        MutableStateFlow(AlbumHomeUiState())
    val uiState: StateFlow<AlbumHomeUiState> = mutableState.asStateFlow()

    /**
     * Resets only the error field and leaves isLoading as it is, so dismissing an error does not
     * end a request in flight.
     */
    fun clearError() {
        mutableState.update {
            it.copy(error = ErrorUiState.None)
        }
    }

    fun login() {
        execute(
            useCase = loginUseCase,
            dispatcher = dispatcher,
            executionType = ExecuteOnce.Default,
        ) {
            onLoading {
                mutableState.update { it.copy(isLoading = true) }
            }
            onResult { result ->
                if (result is Result.Success) {
                    // Success leaves isLoading true; the flag stays on through the profile lookup
                    // and is cleared only after navigation in checkNickName.
                    this@LoginViewModel.checkNickName()
                } else if (result is Result.Error) {
                    // An Error result always shows an error, even for a cancelled login; only the
                    // onFailure path below exempts LoginCancelledException.
                    handleError(result.exception) { ex ->
                        mutableState.update {
                            it.copy(isLoading = false, error = toErrorUiState(ex))
                        }
                    }
                }
            }
            onFailure { exception ->
                handleError(exception) { ex ->
                    // A cancelled login only stops loading, without showing an error
                    if (ex is LoginCancelledException) {
                        mutableState.update { it.copy(isLoading = false) }
                    } else {
                        mutableState.update {
                            it.copy(isLoading = false, error = toErrorUiState(ex))
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only after a successful login; the fetched profile decides where the user goes next.
     */
    private fun checkNickName() {
        execute(
            useCase = getUserProfileUseCase,
            dispatcher = dispatcher,
            executionType = ExecuteOnce.Default,
        ) {
            onLoading {
                mutableState.update { it.copy(isLoading = true) }
            }
            onResult { result ->
                if (result is Result.Success) {
                    // A profile with hasNickName goes to the main destination; one without goes to
                    // the nickname destination first.
                    if (result.data.hasNickName) {
                        appNavigator.navigate(MainDestination(), NavigationOptions.default(), true)
                    } else {
                        appNavigator.navigate(NickNameDestination(), NavigationOptions.default(), true)
                    }
                    // Loading is cleared only after the navigate call, so the loading state holds
                    // until the destination change has been requested.
                    mutableState.update { it.copy(isLoading = false) }
                } else if (result is Result.Error) {
                    handleError(result.exception) { ex ->
                        mutableState.update {
                            it.copy(isLoading = false, error = toErrorUiState(ex))
                        }
                    }
                }
            }
            // Unlike login, no exception type is exempt here, so any failure of the profile lookup
            // shows an error.
            onFailure { exception ->
                handleError(exception) { ex ->
                    mutableState.update {
                        it.copy(isLoading = false, error = toErrorUiState(ex))
                    }
                }
            }
        }
    }
}
