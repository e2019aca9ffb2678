/*
 * Picks one of seven repository calls from the parameter's subclass, request type and social type.
 * It then turns the single answer into the body or a thrown exception, and runs the whole flow on
 * the injected dispatcher.
 */
package co.evlera.account.domain.usecase

import co.evlera.account.core.di.WAInjector
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.model.WARequestType
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest
import co.evlera.account.repository.entity.request.WAAuthOtpCodeRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Sends the e-mail code of a session (Request) or checks the code a person typed (Verify). A
 * refused call (wrong or expired code, too many tries, resend within 30 s) ends the flow with the
 * answer's AccountException; a call that got no answer, with NetworkResponseException.
 */
internal class WAOtpCodeUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
) {
    /**
     * Parameter is open, and a plain Parameter is handled like Request because invoke only tests
     * for Verify. Only Verify carries the typed code.
     */
    open class Parameter(
        val email: String,
        val otpSessionId: String,
        val requestType: WARequestType = WARequestType.SIGN_UP,
        val socialType: String? = null,
    ) {
        class Request(email: String, otpSessionId: String, requestType: WARequestType = WARequestType.SIGN_UP, socialType: String? = null) :
            Parameter(email, otpSessionId, requestType, socialType)

        class Verify(email: String, otpSessionId: String, val otpCode: String, requestType: WARequestType = WARequestType.SIGN_UP, socialType: String? = null) :
            Parameter(email, otpSessionId, requestType, socialType)
    }

    operator fun invoke(parameter: Parameter): Flow<Any> {
        val call = if (parameter is Parameter.Verify) {
            val request = VerifyOtpCodeRequest(parameter.email, parameter.otpSessionId, parameter.otpCode)
            when {
                // When verifying, any non-null social type wins over the request type: a Verify
                // with PASSWORD_RESET and a social type still takes the social call. A
                // SIGN_IN_EMAIL Verify without one falls to the sign-up check.
                parameter.socialType != null -> userRepository.verifySocialConnectionsAuthCode(parameter.socialType, request)
                parameter.requestType == WARequestType.PASSWORD_RESET -> userRepository.verifyPasswordOtpCode(request)
                else -> userRepository.verifySignUpOtpCode(request)
            }
        } else {
            when {
                // Sending needs both a social type and SIGN_IN_SNS. A social type with SIGN_UP
                // goes to the sign-up send, and one with SIGN_IN_EMAIL goes to sendAuthOtpCode.
                parameter.socialType != null && parameter.requestType == WARequestType.SIGN_IN_SNS -> userRepository.sendSocialConnectionsOtpCode(parameter.socialType, parameter.otpSessionId)
                parameter.requestType == WARequestType.PASSWORD_RESET -> userRepository.sendPasswordResetOtpCode(parameter.otpSessionId)
                parameter.requestType == WARequestType.SIGN_UP -> userRepository.sendSignUpOtpCode(parameter.otpSessionId)
                else -> userRepository.sendAuthOtpCode(WAAuthOtpCodeRequest(parameter.otpSessionId))
            }
        }
        // The body is widened to Any because the branches return different body types. An
        // ApiError's own exception is rethrown, and every other failure is wrapped in
        // NetworkResponseException.
        return call.map { response ->
            if (response is NetworkResponse.Success) response.body as Any else throw (response as? NetworkResponse.ApiError)?.exception ?: NetworkResponseException(response)
        }.flowOn(dispatcher)
    }

    /** Sends the sign-in code of an e-mail sign-in session. */
    suspend fun sendOtpCode(email: String, otpSessionId: String) {
        // A plain Parameter with SIGN_IN_EMAIL and no social type reaches the last send branch,
        // sendAuthOtpCode. first() waits for that one answer and rethrows a failure to the caller.
        invoke(Parameter(email, otpSessionId, WARequestType.SIGN_IN_EMAIL)).first()
    }
}
