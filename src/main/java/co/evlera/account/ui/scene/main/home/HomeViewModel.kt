/*
 * Runs the home sign-in screen: it trades an email and password, or a social ID token, for access
 * and refresh tokens through the user repository, saves them locally and turns each
 * NetworkResponse into a screen Event. Every action runs its repository flow inside launchDataLoad
 * and sorts each emission. Success leads to storage or an event, known ApiError codes lead to
 * their own events, and all other failures go to the base handleApiError or handleThrowable. A
 * failed social sign-in can fall through to isConnectedSocial or getConnectedEmailBySocial, which
 * ask for the connection state of the same token. Two StateFlows expose the accepted nickname and
 * the provisioning settings.
 */
package co.evlera.account.ui.scene.main.home

import co.evlera.account.AppInfo
import co.evlera.account.defines.ErrorCode
import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SocialType
import co.evlera.account.dto.Provisioning
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch

/**
 * localRepository may be null; token clearing and saving then become no-ops through the safe
 * calls, while events are still emitted.
 */
internal class HomeViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository? = null
) : BaseViewModel(userRepository, localRepository) {

    /**
     * Holds the nickname accepted by checkSocialNameAndNextSignUpStep; the empty string means no
     * nickname was accepted, and it is also the start value.
     */
    private val _nicknameState = MutableStateFlow("")
    val nickname: StateFlow<String> = _nicknameState.asStateFlow()

    /**
     * Starts as a default Provisioning and is reset to that default whenever the provisioning
     * request fails or does not succeed.
     */
    private val _provisioningState = MutableStateFlow(Provisioning())
    val provisioning: StateFlow<Provisioning> = _provisioningState.asStateFlow()

    private val analytics: HomeAnalytics = HomeAnalytics()

    /**
     * Passes the linked account's email to callBack only when the body reports connected,
     * otherwise null; a non-Success response is thrown as NetworkResponseException instead, so
     * callBack does not run for it.
     */
    internal fun getConnectedEmailBySocial(
        socialType: SocialType,
        token: String,
        callBack: (String?) -> Unit
    ) = launchDataLoad {
        val request = SocialIdTokenRequest(token)
        userRepository.checkSignInSocialConnections(socialType.name, request).collect {
            when (it) {
                is NetworkResponse.Success -> callBack(
                    if (it.body.connected) it.body.email else null
                )
                else -> throw NetworkResponseException(it)
            }
        }
    }

    internal fun isConnectedSocial(
        socialType: SocialType,
        token: String,
        email: String?
    ) = launchDataLoad {
        val request = SocialIdTokenRequest(token)
        val response = userRepository.checkSignInSocialConnections(socialType.name, request)
        response.collect {
            when (it) {
                is NetworkResponse.Success -> {
                    // An already connected account needs no further step, so nothing is emitted;
                    // return@collect only ends the handling of this emission.
                    if (it.body.connected) return@collect

                    // Three outcomes: the provider gave an email that belongs to an existing user,
                    // so linking is offered; it gave an email with no user, so sign-up follows; or
                    // it gave no email, so one must be asked for.
                    if (it.body.idpEmailProvided) {
                        // A provided flag paired with a null idpEmail is treated as an error
                        // rather than as a missing email.
                        val socialEmail =
                            it.body.idpEmail ?: throw UnknownError("Invalid Social Email")
                        // The nullable flag counts null as false, so idpEmailProvided true with
                        // idpEmailUserExists null leads to SignUpBySocialEmail.
                        val userExist = it.body.idpEmailUserExists == true

                        if (userExist) {
                            // email.orEmpty() hands the event an empty string when the caller had
                            // no email.
                            emitEvent(
                                Event.ConnectSocialWithExistEmail(
                                    socialType,
                                    token,
                                    email.orEmpty(),
                                    socialEmail,
                                )
                            )
                        } else {
                            emitEvent(
                                Event.SignUpBySocialEmail(
                                    socialType,
                                    token,
                                    email.orEmpty(),
                                    socialEmail,
                                )
                            )
                        }
                    } else {
                        emitEvent(
                            Event.SocialEmailRequired(
                                socialType,
                                token,
                                email.orEmpty(),
                            )
                        )
                    }
                }
                is NetworkResponse.ApiError -> {

                    // Only these two codes get their own events here; RETIRED_USER and the sign-in
                    // path's RETIRED_USER_IN_90 both lead to UserStatusRetire.
                    when (it.errorCodeType) {
                        ErrorCode.RETIRED_USER -> emitEvent(Event.UserStatusRetire)
                        ErrorCode.INVALID_SOCIAL_ID_TOKEN -> emitEvent(Event.InvalidSocialIdToken(it.errorMessage))
                        else -> handleApiError(it)
                    }
                }
                is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
            }
        }
    }

    fun checkSocialNameAndNextSignUpStep(socialName: String) = launchDataLoad {
        verifyNickname(socialName).collect { nicknameState ->
            _nicknameState.value = when (nicknameState) {
                NicknameState.VALID -> socialName
                else -> ""
            }

            // The next step is read back from the stored value: blank leads to
            // ProfileUpdateRequired, anything else to ServiceConnectionRequired. A VALID but
            // whitespace-only name such as "  " is still blank and so asks for a profile update.
            with(_nicknameState.value) {
                when {
                    isBlank() -> emitEvent(Event.ProfileUpdateRequired)
                    else -> emitEvent(Event.ServiceConnectionRequired)
                }
            }
        }
    }

    fun initProvisioning() {
        launchDataLoad {
            userRepository.getProvisioning(AppInfo.serviceId)
                .catch {
                    _provisioningState.value = Provisioning()
                }.collect {
                    if (it is NetworkResponse.Success) {
                        // The arguments are positional, so their order must match the Provisioning
                        // constructor: kids sign-up allowed, minimum age, then parent sign-up URL.
                        _provisioningState.value = Provisioning(
                            it.body.allowedKidsSignUp,
                            it.body.minAgeToSignUp,
                            it.body.signUpByParentUrl
                        )
                    } else {
                        _provisioningState.value = Provisioning()
                    }
                }
        }
    }

    fun signInWithSocial(
        socialType: SocialType,
        socialIdToken: String,
        email: String?
    ) = launchDataLoad {
        val request = SocialIdTokenRequest(socialIdToken)
        val response = userRepository.getTokenBySocial(socialType.name, request)
        response.collect {
            when (it) {
                is NetworkResponse.Success -> {
                    // Clearing before saving keeps data of a previous user from sitting beside the
                    // new tokens.
                    localRepository?.clearUserStore()
                    localRepository?.saveToken(it.body.accessToken, it.body.refreshToken)
                    emitEvent(Event.CheckUserInfoRequired)
                }
                is NetworkResponse.ApiError -> {
                    when (it.errorCodeType) {
                        // Both not-connected codes lead to isConnectedSocial, which sends a second
                        // request with the same token to choose between linking, sign-up and
                        // asking for an email.
                        ErrorCode.NOT_EXIST_CONNECTED_SOCIAL -> isConnectedSocial(
                            socialType,
                            socialIdToken,
                            email
                        )
                        ErrorCode.NOT_EXIST_CONNECTED_SOCIAL_BUT_HAS_SAME_EMAIL -> isConnectedSocial(
                            socialType,
                            socialIdToken,
                            email
                        )
                        ErrorCode.RETIRED_USER_IN_90 -> emitEvent(Event.UserStatusRetire)
                        // Looks up the email linked to the social account; when none comes back,
                        // no event is emitted. The true flag marks the social case, unlike the
                        // password path's event.
                        ErrorCode.NOT_VERIFIED_EMAIL -> getConnectedEmailBySocial(
                            socialType,
                            socialIdToken
                        ) { emailAddress ->
                            emailAddress?.let {
                                emitEvent(Event.UserStatusEmailVerifyRequired(emailAddress, true))
                            }
                        }
                        ErrorCode.INVALID_SOCIAL_ID_TOKEN -> emitEvent(Event.InvalidSocialIdToken(it.errorMessage))
                        else -> handleApiError(it)
                    }
                }
                is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
            }
        }
    }

    fun signInWithPassword(
        email: String,
        password: String
    ) = launchDataLoad {
        val request = TokenByCredentialRequest(email, password, otpSessionId = "")
        val response = userRepository.getTokenByCredential(request)
        response.collect {
            when (it) {
                is NetworkResponse.Success -> {

                    localRepository?.clearUserStore()
                    localRepository?.saveToken(it.body.accessToken, it.body.refreshToken)
                    emitEvent(Event.CheckUserInfoRequired)
                }
                is NetworkResponse.ApiError -> {
                    when (it.errorCodeType) {
                        // The password path reports the email the user typed, with no lookup, and
                        // leaves the second argument at its default.
                        ErrorCode.NOT_VERIFIED_EMAIL -> emitEvent(Event.UserStatusEmailVerifyRequired(email))
                        else -> handleApiError(it)
                    }
                }
                is NetworkResponse.NetworkError -> handleThrowable(it.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(it.throwable)
            }
        }
    }

    // Analytics Log
    fun onLoginAccountView() = analytics.onLoginAccountView()
    /**
     * These wrappers only forward screen actions to HomeAnalytics and change no state;
     * onSNSLoginClick passes the social type string through as given.
     */
    fun onLoginClick() = analytics.onLoginAccountLoginClick()
    fun onForgetPasswordClick() = analytics.onLoginAccountForgetPasswordClick()
    fun onSNSLoginClick(socialType: String) = analytics.onLoginAccountSNSLoginClick(socialType)
    fun onSocialPopupView() = analytics.onPopUpSNSConnectView()
    fun onSocialPopupOk() = analytics.onPopupSNSConnectOk()
    fun onSocialPopupCancel() = analytics.onPopupSNSConnectCancel()
    fun onTitleBarCloseClick() = analytics.onLoginAccountTitleBarCloseClick()
}
