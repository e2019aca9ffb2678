/*
 * Plants a V1 session for fan2 in both the server's tokens map and the module's local repository.
 * It waits for the module's in-memory store to hold it, then asks the module to migrate it. The
 * server must drop the V1 key and record the new token as V2. Locally, the login version and the
 * stored access token must change. The finally block signs out so the planted session does not
 * carry into the next test.
 */
package co.evlera.zenvarex.account

import androidx.lifecycle.ProcessLifecycleOwner
import co.evlera.account.EvleraService
import co.evlera.account.core.di.WAInjector
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.external.model.LoginVersion
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A V1 session kept on the device is exchanged by the server for a V2 token. */
@RunWith(RobolectricTestRunner::class)
class TokenMigrationTest {
    @get:Rule val backend = Backend()

    @Test fun aV1SessionIsMigratedToAV2Token() {
        val flow = AccountFlow(backend)
        val local = WAInjector.provideLocalRepository()
        // the session an earlier version of the module kept: a V1 token of fan2, with no refresh token
        val userId = flow.accountByEmail("fan2@example.invalid").get("userId").asString
        // With Long.MAX_VALUE as the expiry, the planted session never counts as expired during
        // the run.
        flow.account.getAsJsonObject("tokens").add("v1-session", JsonObject().apply {
            addProperty("userId", userId)
            addProperty("version", "V1")
            addProperty("expiresAt", Long.MAX_VALUE)
        })
        runBlocking {
            // The refresh token is empty because the V1 session has none.
            local.saveToken("v1-session", "")
            local.saveLoginVersion(LoginVersion.V1)
            local.saveUserInformation(userId, true)
        }
        // Without this wait, the migration could start before EvleraService.userStore holds the
        // planted token.
        flow.runUntil { EvleraService.userStore?.accessToken == "v1-session" }
        var result: Any? = null
        EvleraAccountClient.requestTokenMigrationToV2(ProcessLifecycleOwner.get(), object : EvleraAccountListener.RequestTokenMigrationToV2 {
            override fun onSuccess(data: EvleraToken) { result = data }
            override fun onError(exception: Exception) { result = exception }
        })
        try {
            flow.runUntil(10000) { result != null }
            // Any result that is not a token is the Exception from onError, kept as the cause so
            // the failure shows the server's reason.
            val token = result as? EvleraToken ?: throw AssertionError("migration refused", result as Exception)
            val tokens = flow.account.getAsJsonObject("tokens")
            assertFalse(tokens.has("v1-session"))
            // The new token must be a key in the same tokens map, with version V2.
            assertEquals("V2", tokens.getAsJsonObject(token.accessToken!!).get("version").asString)
            runBlocking {
                assertEquals(LoginVersion.V2, local.loadLoginVersion())
                assertEquals(token.accessToken, local.getUserStore().accessToken)
            }
        } finally {
            // This runs even when an assert fails.
            flow.signOut()
        }
    }
}
