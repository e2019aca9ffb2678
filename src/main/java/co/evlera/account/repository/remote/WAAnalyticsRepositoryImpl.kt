/*
 * Sends analytics log payloads through an API built once per repository instance by
 * EvleraAccountApi. Each method returns a cold flow: the request runs only when the flow is
 * collected, and its single NetworkResponse is emitted.
 */
package co.evlera.account.repository.remote

import co.evlera.account.repository.domain.WAAnalyticsRepository
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.repository.remote.retrofit.WAAnalyticsApi
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class WAAnalyticsRepositoryImpl : WAAnalyticsRepository {
    private val api: WAAnalyticsApi = EvleraAccountApi.createWAAnalyticsApi()
    override fun sendLog(requestMap: Map<String, Any>) = flow {
        emit(api.sendLog(requestMap))
    }

    override fun sendLogs(requestMap: Map<String, Any>): Flow<NetworkResponse<Any>> = flow {
        emit(api.sendLogs(requestMap))
    }

}
