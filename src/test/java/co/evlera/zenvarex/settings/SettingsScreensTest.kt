package co.evlera.zenvarex.settings

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.account.ui.bridge.CustomTabBridgeActivity
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each settings job walked on its screens: signed in as fan1, from home's menu to Settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule val backend = Backend()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun launch(block: (Screen) -> Unit) =
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { block(Screen(it)) }

    private fun sentCode(email: String): String? = backend.server.data.getAsJsonObject("account").getAsJsonArray("sentCodes")
        .map { it.asJsonObject }.lastOrNull { it.get("email").asString == email }?.get("code")?.asString

    /** First start: permissions, the account's session (its sign-in screens are not built), login, home, Settings. */
    private fun openSettings(block: (Screen) -> Unit) = launch { screen ->
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        screen.settle(1500)
        screen.tap("Next")
        screen.settle(1000)
        AccountSession.signIn("fan1@example.invalid", "fanpass123", ::sentCode)
        screen.tap("Login button")
        screen.settle(2000)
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

    @Test fun theProfilePageOpensThroughTheAccountModuleAndLogoutLandsOnOnboarding() = openSettings { screen ->
        screen.tap("Withdraw from service")
        screen.settle(1500)
        val page = shadowOf(context as Application).nextStartedActivity
        assertEquals(CustomTabBridgeActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url").orEmpty().startsWith("http"))

        screen.tap("Logout")
        screen.settle(2000)
        val text = screen.text()
        assertFalse(text, text.contains("App version"))
        assertTrue(text, text.contains("Login button"))
    }

    @Test fun theAppLanguageChangesTheTexts() = openSettings { screen ->
        screen.tap("App language")
        screen.tap("日本語")
        screen.tap("OK")
        screen.settle(1500)
        val text = screen.text()
        assertTrue(text, text.contains("アプリの言語"))
        assertFalse(text, text.contains("App version"))
    }

    @Test fun theChosenTranslationLanguageIsShownOnSettings() = openSettings { screen ->
        screen.tap("Translation language")
        screen.tap("Español")
        screen.tap("OK")
        screen.settle(1000)
        val text = screen.text()
        assertTrue(text, text.contains("App version") && text.contains("Español"))
    }

    @Test fun pushFlagsTurnedOffStayOffAfterARestart() {
        openSettings { screen ->
            screen.tap("Push notification settings")
            screen.settle(1000)
            // each row's switch reads "Setting on"; the first two (new media, new notices) are turned off
            screen.tap("Setting on")
            screen.tap("Setting on")
            screen.tap("Done")
            screen.settle(1000)
        }
        launch { screen ->
            screen.settle(2000)
            screen.tap("Menu Setting")
            screen.tap("Push notification settings")
            screen.settle(1000)
            val text = screen.text()
            assertTrue(text, Regex("New media\\s+Setting off").containsMatchIn(text))
            assertTrue(text, Regex("New notices\\s+Setting off").containsMatchIn(text))
            assertTrue(text, Regex("New schedules\\s+Setting on").containsMatchIn(text))
        }
    }

    @Test fun theFaqOpensInTheInAppWebPage() = openSettings { screen ->
        screen.tap("FAQ")
        screen.settle(1000)
        val text = screen.text()
        assertTrue(text, text.contains("FAQ"))
        assertFalse(text, text.contains("App version"))
    }
}
