/*
 * Serves provisioning data as a cold Flow that emits one value per collection. Unless forceRefresh
 * is set, a cached response is emitted and no request is made. Otherwise the response is fetched
 * through userRepository. On success it is cached, its display languages are saved locally as
 * codes, and it is emitted. Each error variant is logged and emits null instead of throwing.
 */
package co.evlera.account.repository

import co.evlera.account.AppInfo
import co.evlera.account.cache.WADataCache
import co.evlera.account.defines.SupportLanguage
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.ProvisioningResponse
import co.evlera.account.repository.entity.response.SupportedLanguages
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.util.WAServiceLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal class WAProvisioningRepository(
    private val userRepository: UserRepository,
    private val localRepository: LocalRepository
) {

    private suspend fun syncSupportLanguages(languages: SupportedLanguages) {
        // Empty entries are dropped before lookup, and the Set collapses entries that map to the
        // same code into one.
        val codes: Set<String> = languages.display
            .mapNotNull { s ->
                if (s.isEmpty()) null else SupportLanguage.from(s).code
            }
            .toSet()

        localRepository.saveSupportedLanguages(codes)
    }

    fun getProvisioning(forceRefresh: Boolean = false): Flow<ProvisioningResponse?> = flow {

        if (!forceRefresh) {
            val cached = WADataCache.getProvisioningResponse()
            if (cached != null) {
                emit(cached)
                return@flow
            }
        }

        // first() takes only the first emission of the repository flow.
        when (val response = userRepository.getProvisioning(AppInfo.serviceId).first()) {
            is NetworkResponse.Success -> {
                // The cache is filled before the language sync and emit, so later non-forced calls
                // reuse this response.
                WADataCache.setProvisioningResponse(response.body)
                syncSupportLanguages(response.body.supportedLanguages)
                emit(response.body)
            }

            is NetworkResponse.ApiError -> {
                WAServiceLog.sendApiError(
                    url = response.url,
                    httpStatusCode = response.statusCode,
                    errorCode = response.errorCode,
                    message = response.errorMessage
                )
                emit(null)
            }

            is NetworkResponse.NetworkError -> {
                WAServiceLog.sendApiError(
                    url = response.url,
                    message = response.ioException.message,
                    throwable = response.ioException
                )
                emit(null)
            }

            is NetworkResponse.UnexpectedError -> {
                WAServiceLog.sendApiError(
                    url = response.url,
                    message = response.throwable.message,
                    throwable = response.throwable
                )
                emit(null)
            }
        }
    }
}
