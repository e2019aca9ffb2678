package co.evlera.zenvarex.account

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import co.evlera.account.external.EvleraAccountClient
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/** A new fan signs up by e-mail from the app's start, on the module's own screens. */
@RunWith(RobolectricTestRunner::class)
class SignUpFromStartTest {
    @get:Rule val backend = Backend()

    /** From the launcher to the sign-up form in the account activity the login step starts. */
    private fun fromStart(flow: AccountFlow, onForm: (account: Screen) -> Unit, then: (main: Screen) -> Unit = {}) {
        flow.signOut()
        val launcher = flow.app.packageManager.getLaunchIntentForPackage(flow.app.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { main ->
            val screen = Screen(main)
            screen.settle(1500)
            screen.tap("Next")
            ShadowChoreographer.setPaused(false)
            flow.nextActivity().use { scenario ->
                val account = Screen(scenario, asDevice = true)
                account.settle(1500)
                account.tap("Signup ask Button join")
                account.tap("Signup email")
                account.settle(1000)
                onForm(account)
            }
            then(screen)
        }
    }

    /**
     * E-mail (one already used refused first), the code sent, password twice, a nickname (a bad word refused first), the residence
     * time zone found for the location, terms, sign-up complete; the login step gets the token, the
     * fan reaches home, logs out and signs in again with a new e-mail code.
     */
    @Test fun aNewFanSignsUpByEmailThenSignsInAgainWithACode() {
        val flow = AccountFlow(backend)
        val email = "newfan@example.invalid"
        fromStart(flow, { account ->
            val suggested = flow.account.getAsJsonArray("nicknameWords").map { it.asString }
            assertTrue(suggested.any { "[$it" in account.text() })
            // a server refusal (an e-mail already used) shows its dialog; "use another" clears the field
            account.type("#1", "fan1@example.invalid")
            account.tap("Signup get code")
            account.settle(1500)
            assertTrue(account.text().contains("An account with this e-mail already exists."))
            account.tap("Signup use another")
            account.type("#1", email)
            account.tap("Signup get code")
            account.settle(1500)
            account.type("#1", flow.account.getAsJsonArray("sentCodes").last().asJsonObject.get("code").asString)
            account.tap("Signup check code")
            account.settle(1500)
            account.type("#1", "newpass123!")
            account.type("#2", "newpass123!")
            account.type("#3", "badword7")
            assertTrue(account.enabled("Button next"))
            account.tap("Button next")
            account.settle(1500)
            assertTrue(account.text().contains("Error bad words in nickname"))
            account.type("#3", "newfan77")
            account.tap("Button next")
            account.settle(2000)
            account.tap("#1") // agree all
            assertTrue(account.enabled("New email guide signup now"))
            account.tap("New email guide signup now")
            account.settle(2000)
            account.tap("Button ok")
            account.settle(2000)
            assertTrue(account.text().contains("Signup complete"))
            account.tap("Common start")
            account.settle(1000)
            val created = flow.accountByEmail(email)
            assertEquals("newfan77", created.get("nickname").asString)
            assertEquals("Asia/Seoul", created.get("timeZone").asString)
        }) { screen ->
            assertNotNull(EvleraAccountClient.getEvleraToken()?.accessToken)
            screen.tap("Login button")
            screen.settle(3000)
            screen.type("#1", "newfan77")
            screen.tap("Continue")
            screen.settle(3000)
            screen.tap("Menu Setting")
            screen.settle(1000)
            screen.tap("Logout")
            screen.settle(2000)
            assertFalse(screen.text().contains("Menu Setting"))

            val codes = flow.account.getAsJsonArray("sentCodes").size()
            screen.tap("Next")
            flow.signInOnScreens(email, "newpass123!")
            assertEquals(codes + 1, flow.account.getAsJsonArray("sentCodes").size())
            screen.tap("Login button")
            screen.settle(2000)
            assertTrue(screen.text().contains("Menu Setting"))
        }
    }
}
