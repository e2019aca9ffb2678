package co.evlera.account.domain.usecase

import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.external.model.ProfilePageAnchoring
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.ProfilePageUrlRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The web profile page of the signed-in user (opened in a Custom Tab), scrolled to the anchoring
 * section when one is given. A failed call ends the flow with NetworkResponseException.
 */
internal class GetProfilePageUrlUseCase(
    private val userRepository: UserRepository,
    private val localRepository: LocalRepository,
) {
    operator fun invoke(anchoring: ProfilePageAnchoring?): Flow<String> = flow {
        val userId = localRepository.getUserStore().userId.orEmpty()
        userRepository.requestProfilePageUrl(userId, ProfilePageUrlRequest(anchoring?.name)).collect { response ->
            if (response is NetworkResponse.Success && response.body.profilePageUrl != null) {
                emit(response.body.profilePageUrl)
            } else {
                throw NetworkResponseException(response)
            }
        }
    }
}
