/*
 * Links a social sign-in to an existing email account, sets a nickname, and reports each outcome
 * as an event. connectSocialWithEmail chains three network calls: credential login, user info,
 * then social connect. Each step runs only after the one before it returned Success. Any other
 * response is thrown as a NetworkResponseException and routed to the error handlers in a single
 * catch. updateNickname checks the name first and updates the profile only when it is valid. The
 * analytics methods record nothing until setAnalytics has been called.
 */
package co.evlera.account.ui.scene.main.social.socialpassword

import co.evlera.account.R
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SocialType
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.account.repository.entity.request.UpdateProfileRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

internal class SocialPasswordViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?,
) : BaseViewModel(userRepository, localRepository) {
    /**
     * Stays null until setAnalytics runs, and every tracking method calls it with a safe call, so
     * earlier calls are ignored.
     */
    private var analytics: SocialPasswordAnalytics? = null
    /**
     * With the default of no replay and no extra buffer, an event emitted while nothing collects
     * screenEvent is dropped, and an emit with a subscriber suspends until that subscriber takes
     * it.
     */
    private val mutableScreenEvent = MutableSharedFlow<SocialPasswordEvent>()
    val screenEvent: SharedFlow<SocialPasswordEvent> = mutableScreenEvent.asSharedFlow()

    fun setAnalytics(socialType: SocialType) {
        analytics = SocialPasswordAnalytics(socialType)
    }

    fun onSocialPasswordView() {
        analytics?.onSocialPasswordView()
    }

    fun onLogin() {
        analytics?.onSocialPasswordLogin()
    }

    fun onForgetPassword() {
        analytics?.onSocialPasswordForgetPassword()
    }

    fun onTitleBarCloseClick() {
        analytics?.onSocialPasswordTitleBarCloseClick()
    }

    fun onTitleBarBackClick() {
        analytics?.onSocialPasswordTitleBarBackClick()
    }

    fun connectSocialWithEmail(
        socialType: SocialType,
        socialIdToken: String,
        email: String,
        password: String
    ) {
        // A NONE type is refused with a toast before any network call starts.
        if (socialType == SocialType.NONE) {
            showToast(messageResId = R.string.wa_account_connection_error_title)
            return
        }

        launchDataLoad {
            userRepository.getTokenByCredential(TokenByCredentialRequest(email, password, otpSessionId = ""))
                .flatMapLatest { response ->
                    if (response is NetworkResponse.Success) {
                        // The stored user data is cleared before the new tokens are saved, so the
                        // store holds only this login's tokens when getUserInfo runs.
                        localRepository?.clearUserStore()
                        localRepository?.saveToken(
                            accessToken = response.body.accessToken,
                            refreshToken = response.body.refreshToken
                        )
                        userRepository.getUserInfo()
                    } else throw NetworkResponseException(response)
                }
                .flatMapLatest { response ->
                    if (response is NetworkResponse.Success) {
                        // The userId comes from the user-info response, and socialType.name sends
                        // the enum constant's declared name as text.
                        userRepository.connectSocialWithEmail(
                            response.body.userId,
                            socialType.name,
                            SocialIdTokenRequest(socialIdToken)
                        )
                    } else throw NetworkResponseException(response)
                }.map { response ->
                    if (response is NetworkResponse.Success) {
                        // Reached only when all three calls returned Success.
                        emitEvent(Event.CheckUserInfoRequired)
                    } else throw NetworkResponseException(response)
                }
                .catch { t ->
                    (t as? NetworkResponseException)?.response?.let { response ->
                        when (response) {
                            is NetworkResponse.ApiError -> {
                                // An unverified email becomes an event that carries the email the
                                // user typed. Every other API error goes to the shared handler,
                                // and network or unexpected failures pass their throwable on.
                                when (response.errorCodeType) {
                                    ErrorCode.NOT_VERIFIED_EMAIL ->
                                        emitEvent(Event.UserStatusEmailVerifyRequired(email))

                                    else -> handleApiError(response)
                                }
                            }
                            is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
                            is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
                            else -> {}
                        }
                    }
                }
                .collect()
        }
    }

    fun updateNickname(userId: String, socialName: String) {
        launchDataLoad {
            // Only the first state emitted by verifyNickname is used, and the rest of that flow is
            // not collected.
            verifyNickname(socialName).first().let {
                when (it) {
                    // Any state other than VALID skips the update and asks the screen to enter a
                    // nickname.
                    NicknameState.VALID -> updateProfile(userId, socialName)
                    else -> mutableScreenEvent.emit(SocialPasswordEvent.EnterNickname.INSTANCE)
                }
            }
        }
    }

    private suspend fun updateProfile(userId: String, nickname: String) {
        // Each response the flow emits is handled as it arrives, and the when covers all four
        // response kinds, so no else branch is needed.
        userRepository.updateProfile(userId, UpdateProfileRequest(nickname)).collect { response ->
            when (response) {
                is NetworkResponse.Success -> emitEvent(Event.CheckUserInfoRequired)
                is NetworkResponse.ApiError -> handleApiError(response)
                is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
            }
        }
    }
}
