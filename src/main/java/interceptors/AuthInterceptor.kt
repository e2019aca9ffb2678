/*
 * Adds a bearer Authorization header from the stored access token to each outgoing request.
 */
package interceptors

import auth.AuthTokenStore
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the signed-in user's access token as a bearer token. */
class AuthInterceptor @Inject constructor(
    private val tokenStore: AuthTokenStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Null tokens or a null access token short-circuits here, and the request is sent
        // unchanged.
        val token = tokenStore.tokens?.accessToken ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(HEADER, bearer(token)).build())
    }

    companion object {
        const val HEADER = "Authorization"
        fun bearer(token: String) = "Bearer $token"
    }
}
