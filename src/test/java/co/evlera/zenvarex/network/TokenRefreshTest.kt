package co.evlera.zenvarex.network

import age.verification.Result
import age.verification.ThrowableUtils
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    @get:Rule val backend = Backend()

    private fun NetworkStack.logIn() = runBlocking {
        assertEquals(Result.Success(Unit), dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1")))
    }

    private fun endServerSessions() = backend.server.data.getAsJsonObject("user").getAsJsonObject("sessions").keySet().clear()

    @Test fun expiredSessionIsRefreshedAndTheCallRetried() = NetworkStack().use { stack ->
        stack.logIn()
        val before = stack.tokens.tokens!!
        endServerSessions()

        val profile = runBlocking { stack.dataSource.getUserProfile() }

        assertEquals("user-1", (profile as Result.Success).value.userId)
        assertNotEquals(before.accessToken, stack.tokens.tokens!!.accessToken)
    }

    @Test fun failedRefreshEndsTheSession() = NetworkStack().use { stack ->
        stack.logIn()
        endServerSessions()
        backend.server.data.getAsJsonObject("user").getAsJsonObject("refreshTokens").keySet().clear()

        val profile = runBlocking { stack.dataSource.getUserProfile() }

        assertEquals(Result.Error(ThrowableUtils.logoutError), profile)
        assertEquals(null, stack.tokens.tokens)
    }
}
