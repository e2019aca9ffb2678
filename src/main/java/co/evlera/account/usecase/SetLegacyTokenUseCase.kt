/*
 * Saves a supplied token pair locally, fetches the user's profile, and updates that profile with
 * the IP country when the server flags it as needing an update. The token is saved before the
 * profile request is made. The country lookup takes only the first emission of its flow, as does
 * the profile request. A non-success response from either, or from the profile update, throws
 * NetworkResponseException. Callers get a Flow holding either the fetched profile or the profile
 * merged with the update result.
 */
package co.evlera.account.usecase

import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.UpdateProfileRequest
import co.evlera.account.repository.entity.response.UserInformationResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class SetLegacyTokenUseCase(
    val userRepository: UserRepository,
    val localRepository: LocalRepository,
    val accessToken: String?,
    val refreshToken: String?,
) {
    suspend operator fun invoke(): Flow<UserInformationResponse> {
        // save token information to local repository
        if (accessToken.isNullOrBlank()) {
            // A null or blank access token fails before anything is stored; the refresh token may
            // be null and is passed on unchecked.
            throw IllegalArgumentException("Access Token is null or blank")
        }
        localRepository.saveToken(accessToken, refreshToken)

        // get user profile information
        val userInformation = getUserInfo()

        // The country lookup and its local save run during invoke itself. The success check and
        // merge in flowOfUpdateProfile run only when the returned flow is collected.
        return if (userInformation.profileUpdateRequired) {
            // get ip country and update profile
            val ipCountry = getCountryCode()
            // Nickname is left null, so the request carries only the country.
            val updateProfileRequest = UpdateProfileRequest(null, ipCountry)
            flowOfUpdateProfile(userInformation, updateProfileRequest)
        } else {
            flowOf(userInformation)
        }
    }

    private suspend fun getUserInfo(): UserInformationResponse {
        // first() suspends until the first emission and throws NoSuchElementException if the flow
        // ends without one.
        return when (val result = userRepository.getUserInfo().first()) {
            is NetworkResponse.Success -> {
                result.body
            }

            else -> {
                throw NetworkResponseException(result)
            }
        }
    }

    private suspend fun getCountryCode(): String {
        return when (val result = userRepository.getCountryCode().first()) {
            is NetworkResponse.Success -> {
                val ipCountry = result.body.country
                // The country is saved before the profile update, so it stays stored even if that
                // update fails.
                localRepository.saveIpCountry(ipCountry)
                ipCountry
            }

            else -> {
                throw NetworkResponseException(result)
            }
        }
    }

    private suspend fun flowOfUpdateProfile(
        userInformation: UserInformationResponse,
        updateProfileRequest: UpdateProfileRequest
    ): Flow<UserInformationResponse> =
        userRepository.updateProfile(userInformation.userId, updateProfileRequest).map { response ->
            when (response) {
                is NetworkResponse.Success -> {
                    // Keeps the other fetched fields, takes the nickname from the server reply and
                    // the country from the request.
                    userInformation.copy(
                        nickname = response.body.nickname,
                        joinCountry = updateProfileRequest.joinCountry
                    )
                }

                else -> {
                    throw NetworkResponseException(response)
                }
            }
        }
}
