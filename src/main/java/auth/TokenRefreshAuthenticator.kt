package auth

import co.evlera.zenvarex.core.network.dto.toDomain
import interceptors.AuthInterceptor
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import java.io.IOException
import kotlinx.coroutines.runBlocking
import network.api.NoAuthPhoningApi
import network.api.RefreshTokenRequest
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 the refresh token is exchanged for new tokens and the request is sent again with the new
 * access token; without a refresh token, or when the refresh fails, the 401 stands.
 */
@Singleton
class TokenRefreshAuthenticator @Inject constructor(
    private val tokenStore: AuthTokenStore,
    private val noAuthApi: Lazy<NoAuthPhoningApi>,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // one retry per request: a second 401 after a refresh gives up
        if (response.priorResponse != null) return null
        val sent = response.request.header(AuthInterceptor.HEADER)
        synchronized(this) {
            val current = tokenStore.tokens ?: return null
            // another call refreshed meanwhile: retry with its token
            if (sent != null && sent != AuthInterceptor.bearer(current.accessToken)) {
                return response.request.newBuilder().header(AuthInterceptor.HEADER, AuthInterceptor.bearer(current.accessToken)).build()
            }
            val result = runCatching {
                runBlocking { noAuthApi.get().refreshToken(RefreshTokenRequest(current.refreshToken)).data.toDomain() }
            }
            // a network error or timeout leaves the stored tokens as they are: the call fails with
            // it, not with the 401 that reads as a logout
            result.exceptionOrNull()?.let { if (it is IOException) { response.body?.close(); throw it } }
            val renewed = result.getOrNull()
            tokenStore.tokens = renewed
            renewed ?: return null
            return response.request.newBuilder().header(AuthInterceptor.HEADER, AuthInterceptor.bearer(renewed.accessToken)).build()
        }
    }
}
