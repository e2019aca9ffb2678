package co.evlera.zenvarex.settings

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.core.account.EvleraAccountManagerInitializer
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each settings job walked on its screens: signed in as fan1, from home's menu to Settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule val backend = Backend()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun launch(block: (Screen) -> Unit) {
        // a Screen pauses frames; the new activity's window needs them to attach
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { block(Screen(it, asDevice = true)) }
    }

    /** Lets the app run until [text] shows (network answers, navigation). */
    private fun Screen.await(text: String, ms: Long = 8000) {
        val end = System.currentTimeMillis() + ms
        while (!text().contains(text) && System.currentTimeMillis() < end) settle(200)
        check(text().contains(text)) { text() }
    }

    private fun sentCode(email: String): String? = backend.server.data.getAsJsonObject("account").getAsJsonArray("sentCodes")
        .map { it.asJsonObject }.lastOrNull { it.get("email").asString == email }?.get("code")?.asString

    /** First start: permissions, the account's session (its sign-in screens are not built), login, home, Settings. */
    private fun openSettings(block: (Screen) -> Unit) = launch { screen ->
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        screen.settle(1500)
        screen.tap("Next")
        screen.settle(1000)
        // the account client starts with the app, before this test's stand-in is up: started again on it
        EvleraAccountManagerInitializer().initAccountClient(context)
        AccountSession.signIn("fan1@example.invalid", "fanpass123", ::sentCode)
        screen.tap("Login button")
        screen.await("Menu Setting")
        screen.tap("Menu Setting")
        screen.settle(1500)
        block(screen)
    }

    @Test fun settingsHomeShowsTheProfileTheVersionAndItsEntries() = openSettings { screen ->
        val text = screen.text()
        listOf("fan1", "App version", "1.0.0", "App language", "Translation language", "Push notification settings", "FAQ", "Logout")
            .forEach { assertTrue("$it in\n$text", text.contains(it)) }
    }

    @Test fun anEmptyNicknameIsRefusedAndANewOneIsShownOnSettings() = openSettings { screen ->
        screen.tap("Edit profile")
        screen.type("Nickname", "")
        assertTrue(screen.text().contains("Enter a nickname."))
        screen.type("Nickname", "newstar")
        screen.tap("Save")
        screen.settle(1500)
        assertTrue(screen.text().contains("newstar"))
        assertTrue(screen.text().contains("App version"))
    }

    @Test fun logoutLandsOnOnboarding() = openSettings { screen ->
        screen.tap("Logout")
        screen.settle(2000)
        val text = screen.text()
        assertFalse(text, text.contains("App version"))
        assertTrue(text, text.contains("Login button") || text.contains("Access permissions"))
    }

    @Test fun theFaqOpensInTheInAppWebPage() = openSettings { screen ->
        screen.tap("FAQ")
        screen.settle(1000)
        val text = screen.text()
        assertTrue(text, text.contains("FAQ"))
        assertFalse(text, text.contains("App version"))
    }
}
