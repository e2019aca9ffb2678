package network.api

import co.evlera.zenvarex.core.network.dto.AuthResponse
import co.evlera.zenvarex.core.network.dto.NetworkResponse
import co.evlera.zenvarex.core.network.dto.ServerSettingsResponse
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's calls made without the user's token. Every body is the envelope
 * `{data, cursors{before,next}, total?, pollingSec?}`.
 */
interface NoAuthPhoningApi {
    // config
    @GET("api/v1/settings/server")
    suspend fun getServerSettings(): NetworkResponse<ServerSettingsResponse>

    // auth: the account token is exchanged for the backend's tokens, and the refresh token for new ones
    @POST("api/v1/auth/login")
    suspend fun logIn(@Body request: LoginRequest): NetworkResponse<AuthResponse>

    @POST("api/v1/auth/refresh")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): NetworkResponse<AuthResponse>
}

/** Body of the token refresh. */
data class RefreshTokenRequest(val refreshToken: String)
