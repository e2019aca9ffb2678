/*
 * Holds the push notification settings screen's state and runs loading and saving through use
 * cases. Creating the view model starts a fetch, and a successful fetch fills
 * userNotificationSetting. The change methods then edit that copy in memory, and updateSetting
 * sends the edited copy to the save use case and goes back on success. All state lives in one
 * MutableStateFlow, which the screen observes through the read-only uiState.
 */
package pushsetting

import androidx.compose.runtime.Stable
import app.config.usecase.FetchUserSettingsUseCase
import app.config.usecase.SaveUserSettingsUseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.errorhandler.ErrorMessageMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import age.verification.Result
import navigation.session.BaseNavigator
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import javax.inject.Inject

@HiltViewModel
@Stable
class PushSettingViewModel
    /**
     * The navigator is passed to BaseViewModel, and both use cases run through execute on the
     * injected Default dispatcher.
     */
    @Inject
    constructor(
        zenvarexStateManagement: BaseNavigator,
        @param:DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
        private val getUserNotificationSettingsUseCase: FetchUserSettingsUseCase,
        private val updateNotificationSettingsUseCase: SaveUserSettingsUseCase,
    ) : BaseViewModel(zenvarexStateManagement) {
        // Only this class writes the state, and every write goes through update, which applies its
        // lambda atomically and retries if another update raced it.
        private val uiStateFlow =
            kotlinx.coroutines.flow
                .MutableStateFlow(PushSettingUiState())
        val uiState = uiStateFlow.asStateFlow()

        init {
            // Loading starts at construction, so the screen does not have to request it.
            loadSettings()
        }

        fun changeNewMediaSetting(value: Boolean) {
            // Before settings load, ?.copy leaves userNotificationSetting null and the toggle is
            // dropped. After they load, only newMedia changes: for example, false becomes true and
            // every other field keeps its value.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(newMedia = value),
                )
            }
        }

        fun changeNewNoticeSetting(value: Boolean) {
            // Writes newNotice; like every toggle here, it does nothing while settings are null.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(newNotice = value),
                )
            }
        }

        fun changeNewScheduleSetting(value: Boolean) {
            // Writes officialSchedule, a field not named after this method.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(officialSchedule = value),
                )
            }
        }

        fun changeNewArtistMessageSetting(value: Boolean) {
            // Writes privateMessage.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(privateMessage = value),
                )
            }
        }

        fun changeNewArtistScheduleSetting(value: Boolean) {
            // Writes artistSchedule.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(artistSchedule = value),
                )
            }
        }

        fun changeNewArtistCommentSetting(value: Boolean) {
            // Writes comment.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(comment = value),
                )
            }
        }

        fun changeNewArtistCallSetting(value: Boolean) {
            // Writes newLive.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(newLive = value),
                )
            }
        }

        fun changeNewUserCommentSetting(value: Boolean) {
            // Writes reComment.
            uiStateFlow.update { state ->
                state.copy(
                    userNotificationSetting =
                        state.userNotificationSetting?.copy(reComment = value),
                )
            }
        }

        /** Loads the user's notification settings into the UI state. */
        fun loadSettings() {
            execute(getUserNotificationSettingsUseCase, dispatcher, NoParams) {
                onStart {
                    uiStateFlow.update { it.copy(isLoading = true) }
                }
                // The success callback still receives a Result that may be Error, so failure is
                // handled both here and in onError.
                onSuccess { result ->
                    when (result) {
                        is Result.Success -> {
                            uiStateFlow.update {
                                // Replaces any locally edited settings with the fetched ones, so
                                // calling loadSettings again discards unsaved toggles.
                                it.copy(
                                    isLoading = false,
                                    userNotificationSetting = result.value,
                                )
                            }
                        }
                        is Result.Error -> {
                            // isLoading is cleared only inside this callback, so loading ends on
                            // error only if showError invokes it.
                            showError(result.throwable) { _ ->
                                showError(ErrorMessageMapper.toErrorMessage(result.throwable))
                                uiStateFlow.update { it.copy(isLoading = false) }
                            }
                        }
                    }
                }
                // Handles failure reported through onError rather than as a Result.Error value,
                // and maps the throwable to a message the same way.
                onError { exception ->
                    showError(exception) { _ ->
                        showError(ErrorMessageMapper.toErrorMessage(exception))
                        uiStateFlow.update { it.copy(isLoading = false) }
                    }
                }
            }
        }

        /** Saves the edited settings and navigates back on success. */
        fun updateSetting() {
            // Snapshots the current settings. With nothing loaded, the method returns before
            // isLoading is set, and toggles made after this point are not part of this save.
            val settings = uiState.value.userNotificationSetting ?: return

            execute(updateNotificationSettingsUseCase, dispatcher, settings) {
                onStart {
                    uiStateFlow.update { it.copy(isLoading = true) }
                }
                onSuccess { result ->
                    when (result) {
                        is Result.Success -> {
                            // isLoading is not cleared on this path; the screen is left through
                            // goBack.
                            goBack()
                        }
                        is Result.Error -> {
                            // A returned save error keeps the user on the screen with the edited
                            // settings intact, so they can retry.
                            showError(result.throwable) { _ ->
                                showError(ErrorMessageMapper.toErrorMessage(result.throwable))
                                uiStateFlow.update { it.copy(isLoading = false) }
                            }
                        }
                    }
                }
                onError { exception ->
                    showError(exception) { _ ->
                        showError(ErrorMessageMapper.toErrorMessage(exception))
                        uiStateFlow.update { it.copy(isLoading = false) }
                    }
                }
            }
        }
    }
