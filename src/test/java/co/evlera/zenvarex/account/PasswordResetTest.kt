/*
 * Drives the whole reset flow from the sign-in screen against the Backend rule. The client's
 * signIn starts with a listener that records the token, and the next activity is driven by label
 * taps and typing. The e-mailed code is read from the fake account's sentCodes. Afterwards the
 * test asks the user repository for tokens directly: the new password must yield a token the
 * backend issued, and the old one must fail with the invalid e-mail or password code.
 */
package co.evlera.zenvarex.account

import co.evlera.account.core.di.WAInjector
import co.evlera.account.defines.ErrorCode
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.EvleraToken
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The password reset by e-mail code, from the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    @get:Rule val backend = Backend()

    @Test fun aResetByEmailCodeSignsInWithTheNewPasswordAndTheOldOneIsRefused() {
        val flow = AccountFlow(backend)
        val email = "fan2@example.invalid"
        flow.accountByEmail(email).addProperty("blockOverseasSignin", false)
        var signedIn: EvleraToken? = null
        EvleraAccountClient.signIn(flow.app, object : EvleraAccountListener.AuthListener {
            override fun onSuccess(data: EvleraToken) { signedIn = data }
            override fun onError(exception: Exception) {}
            override fun onCancel() {}
        })
        // signIn opens the next activity, and use closes its scenario when the block ends.
        flow.nextActivity().use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1000)
            println(screen.text())
            screen.tap("Login email")
            println(screen.text())
            screen.tap("Miss page password email title")
            println(screen.text())
            screen.type("#1", email)
            screen.tap("Signup get code")
            // The code the backend recorded as the last one sent is the one typed in, so no
            // message has to be read.
            val code = flow.account.getAsJsonArray("sentCodes").last().asJsonObject.get("code").asString
            screen.settle(500)
            println(screen.text())
            screen.type("#1", code)
            screen.tap("Signup check code")
            screen.settle(500)
            println(screen.text())
            screen.type("#1", "newpass456!")
            screen.type("#2", "newpass456!")
            println(screen.text())
            screen.tap("Password reset logout")
            screen.settle(500)
            println(screen.text())
            screen.tap("Button ok")
            // Waits up to twenty settles of 250 ms each, which add up to five seconds, skipping
            // the rest once onSuccess has set signedIn.
            repeat(20) { if (signedIn == null) screen.settle(250) }
        }
        assertNotNull(signedIn)
        val users = WAInjector.provideUserRepository()
        runBlocking {
            val token = users.getAuthTokenByCredential(TokenByCredentialRequest(email, "newpass456!", "token")).first()
            // The access token must be one the backend issued for this account and keeps under its
            // tokens.
            assertTrue(flow.account.getAsJsonObject("tokens").has(token.accessToken))
            try {
                users.getAuthTokenByCredential(TokenByCredentialRequest(email, "starpass123", "token")).first()
                // Reached only if the old password still works; the catch below expects an
                // AccountException whose code maps to EMAIL_OR_PASSWORD_INVALID.
                fail("the old password must be refused")
            } catch (e: AccountException) {
                assertEquals(ErrorCode.EMAIL_OR_PASSWORD_INVALID, ErrorCode.find(e.code))
            }
        }
    }
}
