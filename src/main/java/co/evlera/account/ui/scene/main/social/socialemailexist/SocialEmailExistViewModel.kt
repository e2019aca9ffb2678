/*
 * View model for the screen shown when a social account's email already exists. It links the
 * social account with an ID token and stores the returned tokens, or sets the nickname from the
 * social name. Repository results go to base-class handlers or events, and one-off screen events
 * go out through screenEvent. Analytics calls do nothing until setAnalytics runs.
 */
package co.evlera.account.ui.scene.main.social.socialemailexist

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
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first

internal class SocialEmailExistViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?
) : BaseViewModel(userRepository, localRepository) {
    /**
     * Has no replay, so an event emitted while nothing collects screenEvent is lost.
     */
    private val _eventFlow = MutableSharedFlow<SocialEmailExistEvent>()
    val screenEvent = _eventFlow.asSharedFlow()

    /**
     * Stays null until setAnalytics is called, so the click and view handlers skip tracking until
     * then.
     */
    private var analytics : SocialEmailExistAnalytics? = null

    /**
     * Handles every result the update flow emits; only Success moves on to the user-info check.
     */
    private suspend fun updateProfile(userId: String, nickname: String){
        userRepository.updateProfile(
            userId,
            UpdateProfileRequest(nickname)
        ).collect { result ->
            when (result) {
                is NetworkResponse.Success -> emitEvent(Event.CheckUserInfoRequired)
                is NetworkResponse.ApiError -> handleApiError(result)
                is NetworkResponse.NetworkError -> handleThrowable(result.ioException)
                is NetworkResponse.UnexpectedError -> handleThrowable(result.throwable)
            }
        }
    }

    // Uses the social name as nickname when valid, otherwise asks the user to enter one
    fun updateNickname(userId: String, socialName: String){
        launchDataLoad {
            // first() reads only the first state emitted and then cancels the flow. Every state
            // except VALID asks the user for a nickname.
            when (verifyNickname(socialName).first()) {
                NicknameState.VALID -> updateProfile(userId, socialName)
                else -> _eventFlow.emit(SocialEmailExistEvent.EnterNickname.INSTANCE)
            }
        }
    }

    fun connectSocialWithIdToken(socialType: SocialType, socialIdToken: String) {
        launchDataLoad {
            userRepository.connectSocialAndGetToken(
                socialType.name, SocialIdTokenRequest(socialIdToken)
            ).collect { result ->
                when (result) {
                    is NetworkResponse.Success -> {
                        // The user store is cleared before the new tokens are saved. If
                        // localRepository is null, nothing is stored, but the event is still
                        // emitted.
                        localRepository?.clearUserStore()
                        localRepository?.saveToken(result.body.accessToken, result.body.refreshToken)
                        emitEvent(Event.CheckUserInfoRequired)
                    }
                    is NetworkResponse.ApiError -> handleApiError(result)
                    is NetworkResponse.NetworkError -> handleThrowable(result.ioException)
                    is NetworkResponse.UnexpectedError -> handleThrowable(result.throwable)
                }
            }
        }
    }

    /**
     * Calling this again replaces the earlier analytics instance with one for the new social type.
     */
    fun setAnalytics(socialType: SocialType) {
        analytics = SocialEmailExistAnalytics(socialType)
    }

    fun onConnectClick() {
        analytics?.onSocialEmailExistConnectClick()
    }

    fun onTitleBarBackClick() {
        analytics?.onSocialEmailExistTitleBarBackClick()
    }

    fun onTitleBarCloseClick() {
        analytics?.onSocialEmailExistTitleBarCloseClick()
    }

    fun onCancelClick() {
        analytics?.onSocialEmailExistCancelClick()
    }

    fun onSocialEmailView() {
        analytics?.onSocialEmailExistView()
    }
}
