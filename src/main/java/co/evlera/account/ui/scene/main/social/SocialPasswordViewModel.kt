/*
 * Links a social sign-in to an existing email account, then settles the user's nickname.
 * connectSocialWithEmail runs one chained flow: log in with email and password, store the returned
 * tokens, read the user id, then call the connect endpoint. Failures along the way become events.
 * updateNickname checks the social name and either writes it to the profile through updateProfile
 * or asks the screen for a nickname through screenEvent.
 */
package co.evlera.account.ui.scene.main.social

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
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map

internal class SocialPasswordViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?
) : BaseViewModel(
    userRepository = userRepository,
    localRepository = localRepository
) {

    /**
     * With no replay and no buffer, emit waits for current collectors, and an event sent while
     * nothing collects is dropped.
     */
    private val _screenEvent: MutableSharedFlow<SocialPasswordEvent> = MutableSharedFlow()
    val screenEvent: SharedFlow<SocialPasswordEvent> = _screenEvent.asSharedFlow()

    fun connectSocialWithEmail(
        socialType: SocialType,
        socialIdToken: String,
        email: String,
        password: String
    ) {
        launchDataLoad {
            // Each flatMapConcat starts only after the step before it has produced a Success. Any
            // other response is thrown as NetworkResponseException, which skips the later steps
            // and goes straight to catch.
            userRepository.getTokenByCredential(TokenByCredentialRequest(email, password))
                .flatMapConcat { res ->
                    when (res) {
                        is NetworkResponse.Success -> {
                            // When localRepository is null, the tokens are not stored, but the
                            // chain still moves on to getUserInfo.
                            localRepository?.saveToken(res.body.accessToken, res.body.refreshToken)
                            userRepository.getUserInfo()
                        }
                        else -> throw NetworkResponseException(res)
                    }
                }
                .flatMapConcat { res ->
                    when (res) {
                        is NetworkResponse.Success -> {
                            // The connect call needs the account id, which is only known after the
                            // login and user-info steps have both succeeded.
                            val userId = res.body.userId
                            userRepository.connectSocialWithEmail(
                                userId = userId,
                                social = socialType.name,
                                socialRequest = SocialIdTokenRequest(socialIdToken)
                            )
                        }
                        else -> throw NetworkResponseException(res)
                    }
                }
                .map { res ->
                    when (res) {
                        is NetworkResponse.Success -> {
                            emitEvent(Event.CheckUserInfoRequired)
                        }
                        else -> throw NetworkResponseException(res)
                    }
                }
                .catch { error ->
                    when (error) {
                        is NetworkResponseException -> {
                            // Only a wrapped NetworkResponse is mapped to feedback. Any other
                            // exception ends the flow with no event.
                            when (val response = error.response) {
                                is NetworkResponse.ApiError -> {
                                    when (response.errorCode) {
                                        // A wrong email or password shows as IncorrectPassword. An
                                        // unverified account carries the typed email on to the
                                        // verification event.
                                        ErrorCode.NOT_EXIST_ID_PW -> emitEvent(Event.IncorrectPassword)
                                        ErrorCode.NOT_VERIFIED_EMAIL -> emitEvent(Event.UserStatusEmailVerifyRequired(email))
                                        else -> handleApiError(response)
                                    }
                                }
                                is NetworkResponse.NetworkError -> handleThrowable(response.ioException)
                                is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable)
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
                .collect()
        }
    }

    // 닉네임 검증 후 결과에 따라 프로필 설정 또는 닉네임 입력 이벤트 emit
    fun updateNickname(userId: String, socialName: String) {
        launchDataLoad {
            // Only the first emitted state is used. If the flow completes without emitting, first
            // throws.
            val result = verifyNickname(socialName).first()
            when (result) {
                NicknameState.VALID -> updateProfile(userId, socialName)
                else -> _screenEvent.emit(SocialPasswordEvent.EnterNickname)
            }
        }
    }

    /**
     * This is a suspend function that runs inside the caller's coroutine. Every Success and every
     * failure branch of the response is handled here.
     */
    suspend fun updateProfile(userId: String, nickname: String) {
        userRepository.updateProfile(
            userId, UpdateProfileRequest(
                displayName = nickname,
                countryId = getIpCountry()
            )
        ).collect { res ->
            when (res) {
                is NetworkResponse.Success -> {
                    emitEvent(Event.CheckUserInfoRequired)
                }
                is NetworkResponse.ApiError -> handleApiError(res)
                is NetworkResponse.NetworkError -> handleThrowable(res.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(res.throwable)
            }
        }
    }
}
