package co.evlera.zenvarex.onboarding

import androidx.test.core.app.ActivityScenario
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.account.signup.AccountFlow
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.ui.scene.main.WAMainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login step opens the account module's sign-in (its own screens, another activity) once; its
 * token goes on to the backend login with the push token that "Login button" asked for.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    @get:Rule val backend = Backend()

    private fun launch(block: (Screen) -> Unit) {
        val ctx = flow.app // signed out before the start
        ActivityScenario.launch<MainActivity>(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!).use { block(Screen(it)) }
    }

    private val flow by lazy { AccountFlow(backend).apply { signOut() } }

    private fun signIn(screen: Screen) {
        screen.settle(1500)
        assertTrue(screen.text().contains("Access permissions"))
        screen.tap("Next")
        flow.signInOnScreens("fan1@example.invalid", "fanpass123", whileOpen = {
            // frames only as the screen moves the clock: the loading indicator is an endless animation
            ShadowChoreographer.setPaused(true)
            screen.tap("Login button") // while the sign-in the login screen opened is up: no second one
        })
        screen.settle(2000)
        ShadowChoreographer.setPaused(false)
        assertFalse(startedSignIn())
    }

    private fun startedSignIn() = generateSequence { shadowOf(flow.app).nextStartedActivity }
        .any { it.component?.className == WAMainActivity::class.java.name }

    @Test fun newUserIsLedToHomeAndComesBackStraightToIt() {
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
        // the account token expires meanwhile: the start refreshes it, no sign-in opens
        val expired = EvleraAccountClient.getEvleraToken()!!.accessToken!!
        flow.account.getAsJsonObject("tokens").getAsJsonObject(expired).addProperty("expiresAt", 0)
        launch { screen ->
            screen.settle(2000)
            val text = screen.text()
            assertTrue(text, text.contains("Menu Setting"))
            assertFalse(text.contains("Access permissions"))
            assertNotEquals(expired, EvleraAccountClient.getEvleraToken()!!.accessToken)
            assertFalse(startedSignIn())
        }
    }

    @Test fun blacklistedUserSeesTheDialog() {
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.apply {
            addProperty("isConfirmedNickname", true)
            addProperty("blacklisted", true)
        }
        launch { screen ->
            signIn(screen)
            val text = screen.text()
            assertTrue(text, text.contains("Use restricted"))
        }
    }
}
