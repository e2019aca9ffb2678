/*
 * Holds the onboarding nickname field state and sends the nickname through a user-setting update
 * use case. Each text change stores the new text and clears the field error. saveNickname rejects
 * blank input, does nothing while a request is loading, and marks loading when one starts. A
 * Success result navigates home with the onboarding graph cleared. Errors reset loading, then
 * either map a BadRequestException's code to a field message or fall back to the general error
 * display.
 */
package co.evlera.zenvarex.feature.onboarding.setnickname

import age.verification.BadRequestException
import age.verification.Result
import app.errorhandler.toErrorMessage
import app.onboarding.setnickname.SetNicknameUiState
import app.profile.UpdateUserSettingUseCase as ModifyNicknameUseCase
import app.resources.R
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.onboarding.OnboardingGraph
import home.HomeDestination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import javax.inject.Inject

@HiltViewModel
class SetNicknameViewModel @Inject constructor(
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    zenvarexStateManagement: BaseNavigator,
    private val modifyNicknameUseCase: ModifyNicknameUseCase,
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * This is kept private so the UI only reads the state exposed below, and every change goes
     * through this class's methods.
     */
    private val nicknameState = MutableStateFlow(SetNicknameUiState())
    val nicknameStateFlow = nicknameState.asStateFlow()

    /**
     * Turns a server error code into a string resource. For example, errorCode "user_1003" gives
     * nickname_error_1003, and any code not listed in the companion gets nickname_error_generic.
     */
    private fun getErrorStringRes(exception: BadRequestException): Int = when (exception.errorCode) {
        USER_ID_1001 -> R.string.nickname_error_1001
        USER_ID_1002 -> R.string.nickname_error_1002
        USER_ID_1003 -> R.string.nickname_error_1003
        USER_ID_1004 -> R.string.nickname_error_1004
        else -> R.string.nickname_error_generic
    }

    fun onNicknameChanged(nickname: String) {
        // Setting -1 clears the error resource, so typing removes any message left from the
        // previous attempt.
        nicknameState.update { state -> state.copy(nickname = nickname, textFieldErrorRes = -1) }
    }

    /**
     * The default is the stored nickname, so the UI can call this with no argument after feeding
     * text through onNicknameChanged.
     */
    fun saveNickname(nickname: String = nicknameState.value.nickname) {
        // Blank nicknames are refused, and isLoading blocks a second request while one is running
        // or after a success.
        if (nickname.isBlank()) {
            nicknameState.update { state -> state.copy(textFieldErrorRes = R.string.nickname_error_empty) }
        } else if (nicknameState.value.isLoading.not()) {
            execute(useCase = modifyNicknameUseCase, dispatcher = dispatcher, params = nickname) {
                // isLoading is set when the request starts; every failure path below clears it so
                // the user can retry.
                setOnStart { nicknameState.update { state -> state.copy(isLoading = true) } }
                // A failed update can arrive here as a Result.Error value rather than through
                // setOnError, so both routes have to reset loading.
                setOnNext { result ->
                    when (result) {
                        is Result.Success -> tryNavigateTo(HomeDestination().path, OnboardingGraph.route, true)
                        is Result.Error -> result.throwable.let { error ->
                            if (error is BadRequestException) {
                                // Server codes become a nickname message under the field.
                                nicknameState.update { state ->
                                    state.copy(isLoading = false, textFieldErrorRes = getErrorStringRes(error))
                                }
                            } else {
                                // Other failures go to the app's error message instead.
                                nicknameState.update { state -> state.copy(isLoading = false) }
                                showError(error) { showError(it.toErrorMessage()) }
                            }
                        }
                    }
                }
                // Failures that reach this callback never get the BadRequestException code
                // mapping. They always go to the general error display.
                setOnError { exception ->
                    nicknameState.update { state -> state.copy(isLoading = false) }
                    showError(exception) { showError(it.toErrorMessage()) }
                }
            }
        }
    }

    companion object {
        // Error codes mapped to nickname error messages
        const val USER_ID_1001 = "user_1001"
        const val USER_ID_1002 = "user_1002"
        const val USER_ID_1003 = "user_1003"
        const val USER_ID_1004 = "user_1004"
    }
}
