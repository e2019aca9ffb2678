package co.evlera.zenvarex.onboarding

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The person has passed the account module's sign-in (its own screens, another activity): the
 * bridge holds the stand-in's token, so "Login button" goes on to the backend login with the push token.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    @get:Rule val backend = Backend()

    private fun launch(block: (Screen) -> Unit) {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<MainActivity>(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!).use { block(Screen(it)) }
    }

    /** fan1 without the e-mail code step (the account's own tests walk that step). */
    private fun signedInToTheAccount() = AccountFlow(backend).run {
        accountByEmail("fan1@example.invalid").addProperty("otpRequired", false)
        signedIn("fan1@example.invalid", "fanpass123")
    }

    private fun signIn(screen: Screen) {
        screen.settle(1500)
        assertTrue(screen.text().contains("Access permissions"))
        screen.tap("Next")
        screen.tap("Login button")
        screen.settle(2000)
    }

    @Test fun newUserIsLedToHomeAndComesBackStraightToIt() {
        signedInToTheAccount()
        launch { screen ->
            signIn(screen)
            screen.type("Nickname", "")
            screen.tap("Continue")
            assertTrue(screen.text().contains("Please enter a nickname."))
            screen.type("Nickname", "starfan")
            screen.tap("Continue")
            screen.settle(1000)
            assertTrue(screen.text().contains("This nickname is already taken."))
            screen.type("Nickname", "newfan")
            screen.tap("Continue")
            screen.settle(1500)
            assertTrue(screen.text().contains("Menu Setting"))
        }
        launch { screen ->
            screen.settle(2000)
            val text = screen.text()
            assertTrue(text, text.contains("Menu Setting"))
            assertFalse(text.contains("Access permissions"))
        }
    }

    @Test fun blacklistedUserSeesTheDialog() {
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.apply {
            addProperty("isConfirmedNickname", true)
            addProperty("blacklisted", true)
        }
        signedInToTheAccount()
        launch { screen ->
            signIn(screen)
            val text = screen.text()
            assertTrue(text, text.contains("Use restricted"))
        }
    }
}
