/*
 * Backs the login screen with a LoginUiState flow that holds a loading flag and two legal-document
 * URLs. Init runs the injected ClearUserSettingsUseCase once and mirrors the observed settings
 * URLs into the state. login feeds executeLogin, and its success calls loadUserProfile. The
 * handlers in executeUserProfile then pick the home or nickname destination. Failures go to
 * showError with a handler that clears isLoading.
 */
package feature.login

import age.verification.AgeVerificationException
import age.verification.Result
import app.config.usecase.ClearUserSettingsUseCase
import app.config.usecase.ObserveAppSettingsUseCase
import app.errorhandler.toErrorMessage
import app.model.User
import app.profile.GetUserProfileUseCase
import app.usecase.NoParams
import app.usecase.SuspendUseCase.SuspendCallbacks.SuspendCallbacksBuilder
import app.viewmodel.BaseViewModel
import auth.LoginUseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.onboarding.OnboardingGraph
import home.HomeDestination
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator
import onboarding.NicknameDestination
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    observeAppSettingsUseCase: ObserveAppSettingsUseCase,
    refreshAppSettingsUseCase: ClearUserSettingsUseCase,
    @param:DispatcherQualifier(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val loginUseCase: LoginUseCase,
    private val getUserProfileUseCase: GetUserProfileUseCase
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Only this class writes the state; the UI reads the read-only uiState view.
     */
    private val mutableUiState = MutableStateFlow(LoginUiState())
    val uiState = mutableUiState.asStateFlow()

    init {
        // The empty builder block registers no start, next or error handler, so nothing in this
        // class reacts to the outcome.
        execute(refreshAppSettingsUseCase, dispatcher, NoParams) {}
        // Only the two URLs are copied from each settings value; copy keeps isLoading and the
        // other fields. flowOn moves this upstream work, including onEach, onto the injected
        // dispatcher.
        observeAppSettingsUseCase(NoParams)
            .onEach { settings ->
                mutableUiState.update {
                    it.copy(
                        termOfUseUrl = settings.termOfUseUrl,
                        privacyPolicyUrl = settings.privacyPolicyUrl
                    )
                }
            }
            .flowOn(dispatcher)
            .launchIn(scope)
    }


    /**
     * The start handler sets isLoading so progress shows until a result or error arrives.
     */
    private fun executeUserProfile(block: SuspendCallbacksBuilder<Result<User>>) {
        block.setOnStart {
            mutableUiState.update { it.copy(isLoading = true) }
        }

        block.setOnNext { result ->
            when (result) {
                is Result.Success -> {
                    val user = result.value
                    // A confirmed nickname leads to HomeDestination, otherwise to
                    // NicknameDestination. For example, isConfirmedNickname=false picks the
                    // nickname path, and both calls pass OnboardingGraph.route and true.
                    if (user.isConfirmedNickname) {
                        tryNavigateTo(
                            HomeDestination().path,
                            OnboardingGraph.route,
                            true
                        )
                    } else {
                        tryNavigateTo(
                            NicknameDestination().path,
                            OnboardingGraph.route,
                            true
                        )
                    }
                    // isLoading is cleared only after navigation has been requested.
                    mutableUiState.update { it.copy(isLoading = false) }
                }

                is Result.Error ->
                    showError(result.throwable) { ex ->
                        showError(ex.toErrorMessage())
                        mutableUiState.update { it.copy(isLoading = false) }
                    }
            }
        }

        // Unlike the Result.Error branch, this receives an exception directly through the
        // builder's error callback.
        block.setOnError { ex ->
            showError(ex) {
                showError(it.toErrorMessage())
                mutableUiState.update { it.copy(isLoading = false) }
            }
        }

    }

    /**
     * A successful login does not clear isLoading. It stays true while loadUserProfile runs, whose
     * own handlers reset it.
     */
    private fun executeLogin(block: SuspendCallbacksBuilder<Result<Boolean>>) {
        block.setOnStart {
            mutableUiState.update { it.copy(isLoading = true) }
        }

        block.setOnNext { result ->
            when (result) {
                is Result.Success -> {
                    loadUserProfile()
                }

                is Result.Error ->
                    showError(result.throwable) { ex ->
                        showError(ex.toErrorMessage())
                        mutableUiState.update { it.copy(isLoading = false) }
                    }
            }
        }

        block.setOnError { ex ->
            showError(ex) {
                // An AgeVerificationException only clears isLoading, without showing the message
                // from toErrorMessage. Every other exception shows it.
                if ((it is AgeVerificationException)) {
                    mutableUiState.update { it.copy(isLoading = false) }
                } else {
                    showError(it.toErrorMessage())
                    mutableUiState.update { it.copy(isLoading = false) }
                }
            }
        }

    }

    /**
     * Runs GetUserProfileUseCase on the injected dispatcher with the handlers from
     * executeUserProfile. executeLogin calls it after a successful Result.
     */
    fun loadUserProfile() =
        execute(
            getUserProfileUseCase,
            dispatcher,
            NoParams,
            ::executeUserProfile
        )

    fun login() =
        execute(loginUseCase, dispatcher, NoParams, ::executeLogin)

    fun onPrimaryActionClicked() {
        // popTag is called only with a non-empty terms URL, read from the current state snapshot.
        if (uiState.value.termOfUseUrl.isNotEmpty()) {
            popTag(uiState.value.termOfUseUrl)
        }
    }

    fun onSecondaryActionClicked() {
        // Same guard for the privacy policy URL: an empty value makes the click do nothing.
        if (uiState.value.privacyPolicyUrl.isNotEmpty()) {
            popTag(uiState.value.privacyPolicyUrl)
        }
    }

}
