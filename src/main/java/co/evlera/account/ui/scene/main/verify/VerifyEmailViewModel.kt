/*
 * Drives an email-verification screen by polling the user's status on a timer and turning results
 * into navigation events. It also exchanges a social ID token for app tokens and stores them
 * locally. pollingTimerStart runs a loop in viewModelScope that calls pollingUserState, decrements
 * countdown and waits. pollingTimerStop cancels that loop, and pollingUserState also calls it on
 * network or unexpected errors. Screen actions go to an analytics object that exists only after
 * setAnalytics is called.
 */
package co.evlera.account.ui.scene.main.verify

import androidx.lifecycle.viewModelScope
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.SocialType
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class VerifyEmailViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?
): BaseViewModel(userRepository, localRepository) {

    /**
     * Counts the polls still to run: starting at 50 with a 5000 ms wait after each poll, polling
     * lasts about 250 seconds. Observers see every decrement.
     */
    val countdown = MutableStateFlow(0)
    /**
     * Kept so that a restart or a stop can cancel the running loop, and two loops never poll at
     * once.
     */
    private var pollingJob: Job? = null
    private var analytics: VerifyEmailAnalytics? = null

    private suspend fun pollingUserState(email: String) {
        userRepository.getUserStatusByEmail(email).collect { result ->
            when (result) {
                is NetworkResponse.Success -> when {
                    // Only a verified email emits an event. A success with emailVerified false
                    // emits nothing, so polling just goes on.
                    result.body.emailVerified && result.body.hasPassword -> emitEvent(Event.UserStatusActive)
                    result.body.emailVerified && result.body.hasPassword.not() -> emitEvent(Event.UserStatusNoPassword)
                }
                // api 오류는 무시하고, 기타 오류가 발생하였을때 회원정보 조회 중단
                is NetworkResponse.ApiError -> {}
                is NetworkResponse.NetworkError -> pollingTimerStop()
                is NetworkResponse.UnexpectedError -> pollingTimerStop()
            }
        }
    }

    // 소셜 -> 이메일 회원정보 전환
    fun continueSignUpBySocialWithEmail(
        userId: String,
        socialType: SocialType,
        socialIdToken: String,
        email: String
    ) {
        launchDataLoad {
            // Success results are stored and reported; any other response is thrown as
            // NetworkResponseException so the catch below can sort it by kind.
            userRepository.getTokenBySocial(socialType.name, SocialIdTokenRequest(socialIdToken))
                .map {
                    if (it is NetworkResponse.Success) {
                        // The store is cleared before saving, so the new tokens and user id
                        // replace earlier user data rather than sit beside it.
                        localRepository?.clearUserStore()
                        localRepository?.saveToken(it.body.accessToken, it.body.refreshToken)
                        localRepository?.saveUserInformation(userId, null)
                        emitEvent(Event.SignUpBySocialWithEmailSuccess)
                    } else {
                        throw NetworkResponseException(it)
                    }
                }
                .catch { e ->
                    if (e is NetworkResponseException) {
                        // Any other exception, or one whose response is null, is swallowed here
                        // and emits no event.
                        e.response?.let { response ->
                            when (response) {
                                is NetworkResponse.ApiError -> {
                                    // Three known error codes each map to their own event; every
                                    // other API error goes to handleApiError.
                                    when (response.errorCodeType) {
                                        ErrorCode.NOT_VERIFIED_EMAIL -> emitEvent(Event.UserStatusEmailVerifyRequired(email))
                                        ErrorCode.RETIRED_USER_IN_90 -> emitEvent(Event.UserStatusRetire)
                                        ErrorCode.INVALID_SOCIAL_ID_TOKEN -> emitEvent(Event.InvalidSocialIdToken(response.errorMessage))
                                        else -> handleApiError(response)
                                    }
                                }
                                is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
                                is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
                                else -> {}
                            }
                        }
                    }
                }.collect()
        }
    }

    fun pollingTimerStart(email: String) {
        // Cancelling first means calling start again restarts the full count instead of adding a
        // second loop.
        pollingJob?.cancel()
        countdown.value = 50
        pollingJob = viewModelScope.launch {
            // Each poll collects the status flow to its end before the decrement, so a slow
            // request delays the count. With a count of 50, polls run at values 50 down to 1,
            // which makes 50 polls.
            while (countdown.value > 0) {
                pollingUserState(email)
                countdown.value--
                delay(5000)
            }
        }
    }

    fun pollingTimerStop() {
        // Cancelling leaves countdown at its current value, so observers see how many polls were
        // left when polling stopped.
        pollingJob?.cancel()
    }

    fun setAnalytics(socialType: SocialType) {
        // Before this call analytics is null, so the click and view handlers below do nothing.
        analytics = VerifyEmailAnalytics(socialType)
    }

    fun onConnectClick() {
        analytics?.onLoginEmailVerifyConnectClick()
    }

    fun onVerifyEmailView() {
        analytics?.onLoginEmailVerifyView()
    }

    fun onTitleBarBackClick() {
        analytics?.onLoginEmailVerifyTitleBarBackClick()
    }

    fun onTitleBarCloseClick() {
        analytics?.onLoginEmailVerifyTitleBarCloseClick()
    }
}
