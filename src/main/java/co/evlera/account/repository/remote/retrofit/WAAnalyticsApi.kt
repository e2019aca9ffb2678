package co.evlera.account.repository.remote.retrofit

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log server's write endpoint (WAAnalyticsApi.java is its decompiled form with Continuation
 * signatures).
 */
interface WAAnalyticsApi {
    @POST("/api/v1/logs/write/")
    suspend fun sendLog(@Body body: Any): NetworkResponse<Any>

    @POST("/api/v1/logs/write/")
    suspend fun sendLogs(@Body body: Any): NetworkResponse<Any>
}
