/*
 * Opens the signed-in user's profile page: reads the stored user ID, asks the user repository for
 * the page URL, then starts the custom-tab bridge activity with that URL and the caller's
 * listener.
 */
package co.evlera.account.usecase

import co.evlera.account.repository.entity.request.ProfilePageUrlRequest
import android.content.Context
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.bridge.CustomTabBridgeActivity
import kotlinx.coroutines.flow.first

internal class ShowProfileUseCase(
    val context: Context,
    val userRepository: UserRepository,
    val localRepository: LocalRepository
) {

    suspend operator fun invoke(listener: CustomTabBridgeActivity.Listener) {
        // A null ID becomes empty here, so null and empty IDs both fail before any request is
        // made.
        val userId = localRepository.getUserStore().userId.orEmpty()
        if (userId.isEmpty()) {
            throw IllegalStateException("Invalid User ID")
        }
        val profilePageUrl = getProfilePageUrl(userId)
        context.startActivity(
            CustomTabBridgeActivity.newInstance(context, profilePageUrl, listener)
        )
    }

    suspend fun getProfilePageUrl(userId: String): String {
        // Only the first value the flow emits is awaited; any response other than Success becomes
        // a NetworkResponseException, and a Success without a URL yields an empty string.
        return when (val response = userRepository.requestProfilePageUrl(userId, ProfilePageUrlRequest(null)).first()) {
            is NetworkResponse.Success -> response.body.profilePageUrl.orEmpty()
            else -> throw NetworkResponseException(response)
        }
    }
}
