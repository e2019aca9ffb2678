/*
 * Resolves the login methods from the provisioning response. It uses the process-wide cache first,
 * or else the first emission of a network request. Success fills the cache, so later calls skip
 * the network. Failures are logged and replaced by an empty AuthMethods.
 */
package co.evlera.account.domain.usecase

import co.evlera.account.AppInfo
import co.evlera.account.cache.WADataCache
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.AuthMethods
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.util.WAServiceLog
import kotlinx.coroutines.flow.first

internal class WAGetAuthMethodsUseCase(
    val userRepository: UserRepository,
    val localRepository: LocalRepository,
) {
    suspend operator fun invoke(): AuthMethods? {
        // 캐시된 응답이 있으면 네트워크 요청 없이 사용
        return WADataCache.getProvisioningResponse()?.let { it.authMethods ?: AuthMethods() } ?: run {
            // first() takes only the first emission and then stops collecting.
            val response = userRepository
                .getProvisioning(AppInfo.serviceId)
                .first()
            when (response) {
                is NetworkResponse.Success -> {
                    // Only success is cached, so failed requests are retried on the next call.
                    WADataCache.setProvisioningResponse(response.body)
                    return response.body.authMethods
                }
                is NetworkResponse.ApiError -> {
                    // The caller gets the same empty AuthMethods for failure as for an empty
                    // configuration.
                    WAServiceLog.sendApiError(
                        url = response.url,
                        httpStatusCode = response.statusCode,
                        errorCode = response.errorCode,
                        message = response.errorMessage
                    )
                    return AuthMethods()
                }
                is NetworkResponse.NetworkError -> {
                    // The IOException is logged with its message; this response type carries no
                    // status or error code.
                    WAServiceLog.sendApiError(
                        url = response.url,
                        message = response.ioException.message,
                        throwable = response.ioException
                    )
                    return AuthMethods()
                }
                is NetworkResponse.UnexpectedError -> {
                    WAServiceLog.sendApiError(
                        url = response.url,
                        message = response.throwable.message,
                        throwable = response.throwable
                    )
                    return AuthMethods()
                }
            }
        }
    }
}
