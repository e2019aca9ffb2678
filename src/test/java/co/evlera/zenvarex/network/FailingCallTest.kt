/*
 * Covers two failure paths of the network layer against the Backend rule, each on its own
 * NetworkStack closed by use. A nickname the server rejects comes back as Result.Error holding a
 * BadRequest with the server's errorCode, and the repository's profile keeps the old nickname
 * until an accepted change. A call made after the server is closed fails as a NetworkError.
 */
package co.evlera.zenvarex.network

import age.verification.BadRequest
import age.verification.NetworkError
import age.verification.Result
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FailingCallTest {
    @get:Rule val backend = Backend()

    @Test fun rejectedNicknameKeepsTheProfile() = NetworkStack().use { stack ->
        val repository = stack.accountRepository
        runBlocking {
            // Logging in first stores the tokens that the authenticated profile and settings calls
            // need.
            stack.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1"))
            // Loads the profile into the repository's observable value, which the nickname checks
            // below read.
            repository.getUserProfile()

            val result = repository.updateUserSetting("starfan")

            assertEquals("user_1004", ((result as Result.Error).throwable as BadRequest).errorCode)
            // The rejected change must leave the cached nickname untouched.
            assertEquals("fan1", repository.observeUserProfile().value.nickname)
            assertEquals(Result.Success(Unit), repository.updateUserSetting("newfan"))
            assertEquals("newfan", repository.observeUserProfile().value.nickname)
        }
    }

    @Test fun unreachableServerIsANetworkError() = NetworkStack().use { stack ->
        backend.server.close()

        val result = runBlocking { stack.dataSource.getServerSettings() }

        assertTrue((result as Result.Error).throwable is NetworkError)
    }
}
