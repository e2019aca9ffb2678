package co.evlera.zenvarex.feature.onboarding.setnickname

import common.ApiException
import common.Result
import profile.ModifyNicknameUseCase
import base.BaseViewModel
import base.ErrorUiState
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import nicknamestate.NicknameUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import resources.R
import navigation.AppNavigator
import routes.AppRoutes
import destinations.NicknameTracking
import javax.inject.Inject

@HiltViewModel
class SetNicknameViewModel @Inject constructor(
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val modifyNicknameUseCase: ModifyNicknameUseCase,
) : BaseViewModel(appNavigator = appNavigator) {

    private val nicknameState = MutableStateFlow(NicknameUiState())
    val nicknameStateFlow = nicknameState.asStateFlow()

    /**
     * Codes not listed here fall back to the generic nickname message.
     */
    private fun getErrorStringRes(exception: ApiException): Int = when (exception.code) {
        USER_ID_1001 -> R.string.nickname_error_1001
        USER_ID_1002 -> R.string.nickname_error_1002
        USER_ID_1003 -> R.string.nickname_error_1003
        USER_ID_1004 -> R.string.nickname_error_1004
        else -> R.string.nickname_error_generic
    }

    /**
     * Clears only uiError; errorStringRes is left as it is.
     */
    fun resetError() {
        nicknameState.update { state ->
            state.copy(uiError = ErrorUiState.None)
        }
    }

    fun saveNickname(nickname: String) {
        // Blank nicknames are ignored, and isSaved blocks a second request while one is running or
        // after a success.
        if (nickname.isNotBlank().and(nicknameState.value.isSaved.not())) {
            execute(useCase = modifyNicknameUseCase, dispatcher = dispatcher, input = nickname) {
                // isSaved is set when the request starts; every failure path below clears it so
                // the user can retry.
                onStart { nicknameState.update { state -> state.copy(isSaved = true) } }
                onResult { result ->
                    when (result) {
                        is Result.Success -> appNavigator.navigate(
                            destination = AppRoutes(),
                            screen = NicknameTracking.SCREEN,
                            isPopUp = true
                        )
                        is Result.Failure -> result.exception.map { error ->
                            if (error is ApiException) {
                                // ApiException codes become a nickname message shown through
                                // errorStringRes, not uiError.
                                nicknameState.update { state ->
                                    state.copy(isSaved = false, errorStringRes = getErrorStringRes(error))
                                }
                            } else {
                                // Failures that are not ApiException go to the generic uiError
                                // state instead.
                                nicknameState.update { state ->
                                    state.copy(isSaved = false, uiError = toErrorUiState(error))
                                }
                            }
                        }
                    }
                }
                onException { exception ->
                    exception.map {
                        nicknameState.update { state -> state.copy(isSaved = false, uiError = toErrorUiState(it)) }
                    }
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
