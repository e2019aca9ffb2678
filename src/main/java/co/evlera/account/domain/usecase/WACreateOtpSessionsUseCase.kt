package co.evlera.account.domain.usecase

import co.evlera.account.core.di.WAInjector
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.CreateOtpSessionsRequest
import co.evlera.account.repository.entity.response.CreateOtpSessionsResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Opens an e-mail code session for the request type (sign-up, sign-in, password reset, or a social
 * connection on a social sign-in, SIGN_IN_SNS with its socialType). A refused call ends the flow
 * with the answer's AccountException; a call that got no answer, with NetworkResponseException.
 */
internal class WACreateOtpSessionsUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
) {
    data class Parameter(
        val requestType: WARequestType,
        val email: String,
        val socialType: String? = null,
    )

    operator fun invoke(parameter: Parameter): Flow<CreateOtpSessionsResponse> {
        val request = CreateOtpSessionsRequest(parameter.email)
        val call = when {
            parameter.socialType != null && parameter.requestType == WARequestType.SIGN_IN_SNS -> userRepository.createSocialConnectionsOtpSessions(parameter.socialType, request)
            parameter.requestType == WARequestType.SIGN_UP -> userRepository.createSignUpOtpSessions(request)
            parameter.requestType == WARequestType.PASSWORD_RESET -> userRepository.createPasswordResetOtpSessions(request)
            else -> userRepository.createAuthOtpSessions(request)
        }
        return call.map { response ->
            if (response is NetworkResponse.Success) response.body else throw (response as? NetworkResponse.ApiError)?.exception ?: NetworkResponseException(response)
        }.flowOn(dispatcher)
    }
}
