/*
 * Maps a user-information response to the EvleraUser model through a stateless invoke call. Values
 * pass through unchanged, with no validation or defaults.
 */
package co.evlera.account.domain.usecase

import co.evlera.account.external.model.EvleraUser
import co.evlera.account.repository.entity.response.UserInformationResponse

/**
 * Copies only userId, email, nickname and serviceConnected from the response into EvleraUser.
 */
internal class WAConvertToEvleraUserUseCase {
    operator fun invoke(userInformationResponse: UserInformationResponse): EvleraUser =
        EvleraUser(
            userId = userInformationResponse.userId,
            email = userInformationResponse.email,
            nickname = userInformationResponse.nickname,
            serviceConnected = userInformationResponse.serviceConnected
        )
}
