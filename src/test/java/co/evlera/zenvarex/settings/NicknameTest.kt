/*
 * Drives the nickname update use case through a NetworkStack against the Backend rule's server. It
 * logs in and loads the profile, then checks three cases: an empty nickname and a taken nickname
 * are each refused with their own error code and leave the cached profile unchanged, and an
 * accepted nickname updates the profile both locally and after a reload from the server.
 */
package co.evlera.zenvarex.settings

import age.verification.BadRequest
import age.verification.Result
import app.profile.UpdateUserSettingUseCase
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NicknameTest {
    @get:Rule val backend = Backend()

    @Test fun emptyAndTakenNicknamesAreRefusedAndANewOneIsKept() = NetworkStack().use { app ->
        runBlocking {
            // The profile load below needs a logged-in session, so logIn must come first.
            app.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan1"))
            app.accountRepository.getUserProfile()
            val modify = UpdateUserSettingUseCase(app.accountRepository)

            // Failures come back as Result.Error values, not exceptions. The casts fail the test
            // if the call succeeds or carries another error type.
            val empty = modify("") as Result.Error
            assertEquals("user_1001", (empty.throwable as BadRequest).errorCode)
            val taken = modify("starfan") as Result.Error
            assertEquals("user_1004", (taken.throwable as BadRequest).errorCode)
            // A refused change must leave the observed profile with the nickname loaded after
            // login.
            assertEquals("fan1", app.accountRepository.observeUserProfile().value.nickname)

            assertEquals(Result.Success(Unit), modify("fanone"))
            assertEquals("fanone", app.accountRepository.observeUserProfile().value.nickname)
            // Reloading from the server shows the new nickname was stored there and not only in
            // the local profile.
            app.accountRepository.getUserProfile()
            assertEquals("fanone", app.accountRepository.observeUserProfile().value.nickname)
        }
    }
}
