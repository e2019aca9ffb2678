/*
 * Both invoke overloads meet in one sequence on the given dispatcher. It clears the user store,
 * saves the tokens, fetches the user with the new access token, saves its id and connection, and
 * returns the tokens together with the update-required flags.
 */
package co.evlera.account.domain.usecase

import co.evlera.account.core.di.WAInjector
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.TokenResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * After a sign-in: stores the new tokens (encrypted), reads the user with them and stores the user
 * id and service connection, and hands back what the login completion needs.
 */
internal class WASaveUserInfoUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
) {
    suspend operator fun invoke(token: TokenResponse): WASaveUserInfoData =
        invoke(WASaveUserInfoParameters(token.accessToken, token.refreshToken))

    suspend operator fun invoke(parameters: WASaveUserInfoParameters): WASaveUserInfoData = withContext(dispatcher) {
        // Clearing first keeps a previous user's id and connection from sitting beside the new
        // tokens. If the fetch below fails, the store is left with only the tokens saved on the
        // next line.
        localRepository.clearUserStore()
        localRepository.saveToken(parameters.accessToken, parameters.refreshToken)
        val me = userRepository.getUserInfo(parameters.accessToken).first()
        // A non-Success answer throws out of withContext, so no user information is saved and no
        // WASaveUserInfoData is returned.
        if (me !is NetworkResponse.Success) throw NetworkResponseException(me)
        val user = me.body
        localRepository.saveUserInformation(user.userId, user.serviceConnected)
        WASaveUserInfoData(
            accessToken = parameters.accessToken,
            refreshToken = parameters.refreshToken,
            serviceConnected = user.serviceConnected,
            serviceUserId = user.userId,
            agreementUpdateRequired = user.agreementUpdateRequired,
            adAgreementUpdateRequired = user.adAgreementUpdateRequired,
            timeZoneUpdateRequired = user.timeZoneUpdateRequired,
        )
    }
}
