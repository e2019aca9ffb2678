/*
 * Links a social account by trading a social ID token for access and refresh tokens, or sets the
 * user's nickname from their social name after checking it. Both paths run in launchDataLoad and
 * collect a NetworkResponse flow from UserRepository. On success they emit
 * Event.CheckUserInfoRequired, and errors go to the base class handlers. A rejected nickname
 * instead sends EnterNickname on screenEvent.
 */
package co.evlera.account.ui.scene.main.social

import co.evlera.account.defines.NicknameState
import co.evlera.account.defines.SocialType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.entity.request.UpdateProfileRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first

class SocialEmailExistViewModel(userRepository: UserRepository, repository: LocalRepository) :
    BaseViewModel(userRepository, repository) {

    /**
     * With default settings there is no replay or buffer, so emit suspends until collectors take
     * the event, and an event sent while nothing collects is dropped.
     */
    private val _screenEvent = MutableSharedFlow<SocialEmailExistEvent>()
    val screenEvent: SharedFlow<SocialEmailExistEvent> = _screenEvent.asSharedFlow()

    fun connectSocialWithIdToken(socialType: SocialType, socialIdToken: String) {
        launchDataLoad {
            val flow =
                userRepository.connectSocialWithIdToken(
                    socialType.name, SocialIdTokenRequest(socialIdToken)
                )
            // Every response the flow emits is handled in turn, so each Success saves tokens and
            // emits again.
            flow.collect {
                when (it) {
                    is NetworkResponse.Success -> {
                        // If localRepository is null the tokens are not stored, yet
                        // CheckUserInfoRequired is still emitted.
                        localRepository?.saveToken(
                            it.body.accessToken,
                            it.body.refreshToken
                        )
                        emitEvent(Event.CheckUserInfoRequired)
                    }
                    is NetworkResponse.ApiError -> {
                        handleApiError(it)
                    }
                    is NetworkResponse.NetworkError -> {
                        handleThrowable(it.ioException)
                    }
                    is NetworkResponse.UnexpectedError -> {
                        handleThrowable(it.throwable)
                    }
                }
            }
        }
    }

    fun updateNickname(userId: String, socialName: String) {
        launchDataLoad {
            // Only the first state from verifyNickname is used; any state other than VALID, not
            // just invalid ones, leads to EnterNickname.
            when (verifyNickname(socialName).first()) {
                NicknameState.VALID -> {
                    updateProfile(userId, socialName)
                }
                else -> {
                    _screenEvent.emit(SocialEmailExistEvent.EnterNickname)
                }
            }
        }
    }

    /**
     * Suspends rather than launching, so when called from updateNickname it runs inside that same
     * launchDataLoad.
     */
    suspend fun updateProfile(userId: String, socialName: String) {
        // The IP country is fetched first and sent together with the name in the update request.
        val ipCountry = getIpCountry()
        (userRepository.updateProfile(
            userId,
            UpdateProfileRequest(socialName, ipCountry)
        )).collect {
            when (it) {
                is NetworkResponse.Success -> {
                    emitEvent(Event.CheckUserInfoRequired)
                }
                is NetworkResponse.ApiError -> {
                    handleApiError(it)
                }
                is NetworkResponse.NetworkError -> {
                    handleThrowable(it.ioException)
                }
                is NetworkResponse.UnexpectedError -> {
                    handleThrowable(it.throwable)
                }
            }
        }
    }

}
