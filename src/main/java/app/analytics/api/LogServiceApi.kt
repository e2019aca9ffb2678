package app.analytics.api

import analytics2.PostLogRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The log service: takes one analytics event at a time. */
interface LogServiceApi {
    @POST("api/v1/analytics/logs")
    suspend fun sendLog(@Body request: PostLogRequest)
}
