/*
 * Fetches user info after the profile page closes and reports the result to a
 * ShowProfilePageListener. A successful response is converted, saved and then passed on.
 * Expired-token errors report null, and an expired refresh token also clears the stored user data.
 * Every other response goes to EvleraService's shared network-error handling with the same
 * listener.
 */
package co.evlera.account

import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.catch

internal suspend fun onProfilePageFinished(listener: EvleraAccountListener.ShowProfilePageListener) {
    val userInfoFlow = EvleraService.userRepository.getUserInfo()
    // A failing flow resumes the app-start check and reports null to the listener.
    userInfoFlow.catch {
        EvleraService.resumeAppStartCheck()
        listener.onProfilePageFinished(null)
    }.collect { response ->
        when (response) {
            is NetworkResponse.Success -> {
                // The user is saved before the listener is notified, so stored state already
                // matches the user it receives.
                val evleraUser = EvleraService.convertToEvleraUserUseCase(response.body)
                EvleraService.saveUserInformation(evleraUser)
                listener.onProfilePageFinished(evleraUser)
            }
            is NetworkResponse.ApiError -> {
                when {
                    // An expired access token leaves the stored data untouched and only reports
                    // null.
                    response.errorCode == ErrorCode.EXPIRED_TOKEN -> {
                        listener.onProfilePageFinished(null)
                    }
                    response.errorCode == ErrorCode.EXPIRED_REFRESH_TOKEN -> {
                        // Clears the stored user data before reporting back
                        EvleraService.clearUserData()
                        listener.onProfilePageFinished(null)
                    }
                    else -> {
                        EvleraService.handleNetworkResponseError(response, listener)
                    }
                }
            }
            else -> {
                EvleraService.handleNetworkResponseError(response, listener)
            }
        }
    }
}
