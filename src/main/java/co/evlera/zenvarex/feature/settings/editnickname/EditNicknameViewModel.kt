/*
 * Backs a nickname-editing screen by seeding its UI state with the nickname passed in saved state,
 * then running the nickname update use case when the user saves. Results come back through the
 * execute callbacks, which either navigate back or write loading and error fields into the one
 * MutableStateFlow the screen observes through state. Server error codes become string resources
 * shown under the text field, while other failures go through ErrorMessageMapper as a general
 * message.
 */
package co.evlera.zenvarex.feature.settings.editnickname

import age.verification.BadRequestException as ApiException
import age.verification.Result
import androidx.lifecycle.SavedStateHandle
import app.editnickname.EditNicknameUiState
import app.errorhandler.ErrorMessageMapper
import app.profile.UpdateUserSettingUseCase as ModifyNicknameUseCase
import app.resources.R
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier as AppDispatchers
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator as AppNavigator
import javax.inject.Inject

@HiltViewModel
class EditNicknameViewModel @Inject constructor(
    @AppDispatchers(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
    private val appNavigator: AppNavigator,
    private val modifyNicknameUseCase: ModifyNicknameUseCase,
) : BaseViewModel(appNavigator) {

    /**
     * Only this class writes the flow; the screen reads the read-only view exposed as state.
     */
    private val mutableState = MutableStateFlow(EditNicknameUiState())
    val state = mutableState.asStateFlow()

    init {
        mutableState.update {
            // A missing "nick_name" entry leaves the field empty rather than null.
            val nickname = savedStateHandle.get<String>("nick_name") ?: ""
            it.copy(nickname = nickname)
        }
    }

    // Maps a server error code to the message shown for it
    private fun ApiException.mapErrorCode(): Int {
        // Any code other than the four constants falls back to the default message, so "user_1005"
        // maps to nickname_error_default.
        return when (errorCode) {
            TEST_USER_ID_1001 -> R.string.nickname_error_1001
            TEST_USER_ID_1002 -> R.string.nickname_error_1002
            TEST_USER_ID_1003 -> R.string.nickname_error_1003
            TEST_USER_ID_1004 -> R.string.nickname_error_1004
            else -> R.string.nickname_error_default
        }
    }

    override fun clearError() {
        super.clearError()
        // Runs after super so the field error is cleared along with whatever the base class
        // clears.
        mutableState.update { it.copy(textFieldErrorRes = -1) }
    }

    fun saveNickname(nickname: String) {
        // Blank input such as "   " is dropped without a call, and a save while isLoading is true
        // is ignored.
        if (nickname.isBlank() || mutableState.value.isLoading) return

        execute(modifyNicknameUseCase, dispatcher, nickname) {
            onStart {
                // The guard in saveNickname checks this flag, so repeated saves are ignored while
                // the request runs.
                mutableState.update { it.copy(isLoading = true) }
            }
            onSuccess {
                if (it is Result.Success) {
                    goBack()
                } else if (it is Result.Error) {
                    // API errors become a string resource under the field, and any other failure is
                    // shown as an error message. Both paths reset isLoading so the user can retry.
                    showError(it.exception) { ex ->
                        if (ex is ApiException) {
                            mutableState.update {
                                it.copy(
                                    isLoading = false,
                                    textFieldErrorRes = ex.mapErrorCode(),
                                )
                            }
                        } else {
                            showError(ErrorMessageMapper.toErrorMessage(ex))
                            mutableState.update { it.copy(isLoading = false) }
                        }
                    }
                }
            }
            // Failures not wrapped in a Result end here and only ever produce a general message,
            // never a field error.
            onError { exception ->
                showError(exception) { ex ->
                    showError(ErrorMessageMapper.toErrorMessage(ex))
                    mutableState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    companion object {
        /**
         * Matched against an ApiException's errorCode in mapErrorCode.
         */
        const val TEST_USER_ID_1001 = "user_1001"
        const val TEST_USER_ID_1002 = "user_1002"
        const val TEST_USER_ID_1003 = "user_1003"
        const val TEST_USER_ID_1004 = "user_1004"
    }
}
