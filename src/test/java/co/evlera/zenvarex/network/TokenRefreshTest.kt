/*
 * Covers the three outcomes of token refresh. The Backend's session or refresh-token tables are
 * emptied to make the server refuse the current tokens. A successful refresh replaces the access
 * token and the call is retried. A refused refresh clears the store and returns the logout error.
 * A refresh cut off by an IOException keeps the stored tokens and rethrows.
 */
package co.evlera.zenvarex.network

import age.verification.Result
import age.verification.ThrowableUtils
import app.model.Auth
import auth.AuthTokenStore
import auth.TokenRefreshAuthenticator
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.support.Backend
import interceptors.AuthInterceptor
import java.io.IOException
import java.net.SocketTimeoutException
import network.api.NoAuthPhoningApi
import network.api.RefreshTokenRequest
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    @get:Rule val backend = Backend()

    private fun NetworkStack.logIn() = runBlocking {
        // Asserting the login keeps a failure there from being taken for a refresh failure later.
        assertEquals(Result.Success(Unit), dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1")))
    }

    /**
     * keySet is backed by the JSON object, so clearing it removes every session and the server
     * rejects the current access token.
     */
    private fun endServerSessions() = backend.server.data.getAsJsonObject("user").getAsJsonObject("sessions").keySet().clear()

    @Test fun expiredSessionIsRefreshedAndTheCallRetried() = NetworkStack().use { stack ->
        stack.logIn()
        // Captured before the call, to show afterwards that refresh replaced the access token.
        val before = stack.tokens.tokens!!
        endServerSessions()

        val profile = runBlocking { stack.dataSource.getUserProfile() }

        assertEquals("user-1", (profile as Result.Success).value.userId)
        assertNotEquals(before.accessToken, stack.tokens.tokens!!.accessToken)
    }

    @Test fun failedRefreshEndsTheSession() = NetworkStack().use { stack ->
        stack.logIn()
        endServerSessions()
        // With refresh tokens gone too, the refresh itself is refused.
        backend.server.data.getAsJsonObject("user").getAsJsonObject("refreshTokens").keySet().clear()

        val profile = runBlocking { stack.dataSource.getUserProfile() }

        assertEquals(Result.Error(ThrowableUtils.logoutError), profile)
        // The store is emptied, so the app is signed out.
        assertEquals(null, stack.tokens.tokens)
    }

    @Test fun refreshCutOffByTheNetworkKeepsTheTokens() {
        val tokens = AuthTokenStore().apply { tokens = Auth("access-1", "refresh-1") }
        // Every call throws SocketTimeoutException, which is an IOException.
        val offline = object : NoAuthPhoningApi {
            override suspend fun getServerSettings() = throw SocketTimeoutException()
            override suspend fun logIn(request: LoginRequest) = throw SocketTimeoutException()
            override suspend fun refreshToken(request: RefreshTokenRequest) = throw SocketTimeoutException()
        }
        val sent = Request.Builder().url("http://127.0.0.1/api/v1/users/me")
            .header(AuthInterceptor.HEADER, AuthInterceptor.bearer("access-1")).build()
        val unauthorized = Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(401).message("").build()

        // Called directly, without the network stack; the timeout reaches the caller as an
        // IOException rather than a null request.
        assertThrows(IOException::class.java) { TokenRefreshAuthenticator(tokens) { offline }.authenticate(null, unauthorized) }
        // A network failure must not cost the stored tokens.
        assertEquals(Auth("access-1", "refresh-1"), tokens.tokens)
    }
}
