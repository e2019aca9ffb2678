/*
 * Runs MainActivity under Robolectric against the Backend rule's server and checks the settings
 * screens by tapping and reading visible text through Screen. Before each test body runs,
 * openSettings edits the server data so sign-in goes straight through, marks the account as signed
 * in, launches the app and walks from the first screen to Settings. launch opens the package's
 * launcher intent as a device-like Screen and closes the scenario afterwards. await polls until a
 * text shows and otherwise fails with the screen text. The push test launches twice to check that
 * saved flags survive a restart.
 */
package co.evlera.zenvarex.settings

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
import org.robolectric.Shadows.shadowOf

/** Each settings job walked on its screens: signed in as fan1, from home's menu to Settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule val backend = Backend()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun launch(block: (Screen) -> Unit) {
        // a Screen pauses frames; the new activity's window needs them to attach
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        // getLaunchIntentForPackage resolves the launcher activity from the manifest, and !! fails
        // fast if there is none. use closes the scenario when block returns or throws.
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { block(Screen(it, asDevice = true)) }
    }

    /** Lets the app run until [text] shows (network answers, navigation). */
    private fun Screen.await(text: String, ms: Long = 8000) {
        // Polls the screen text and settles 200 between checks until the text appears or ms have
        // passed.
        val end = System.currentTimeMillis() + ms
        while (!text().contains(text) && System.currentTimeMillis() < end) settle(200)
        // The final check's message is the whole screen text, so a timeout shows what was on
        // screen instead of the expected text.
        check(text().contains(text)) { text() }
    }

    /** fan1 already signed in to the account on this device; first start: permissions, login, home, Settings. */
    private fun openSettings(block: (Screen) -> Unit) {
        // Server data is edited before launch so that the app's first requests already see these
        // values.
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        AccountFlow(backend).run {
            // Turning otpRequired off keeps the login tap in walkToSettings from meeting a code
            // step it does not handle.
            accountByEmail("fan1@example.invalid").addProperty("otpRequired", false)
            signedIn("fan1@example.invalid", "fanpass123")
        }
        launch { screen -> walkToSettings(screen); block(screen) }
    }

    /**
     * The steps follow a first start. The settle lets the opening page draw, Next moves past the
     * permissions page, and the login tap uses the signed-in account. await then covers the
     * network answers until the home menu entry exists.
     */
    private fun walkToSettings(screen: Screen) {
        screen.settle(1500)
        screen.tap("Next")
        screen.tap("Login button")
        screen.await("Menu Setting")
        screen.tap("Menu Setting")
        screen.settle(1500)
    }

    /**
     * Each entry is checked separately, so a failure names the missing entry and dumps the screen
     * text.
     */
    @Test fun settingsHomeShowsTheProfileTheVersionAndItsEntries() = openSettings { screen ->
        val text = screen.text()
        listOf("fan1", "App version", "1.0.0", "App language", "Translation language", "Push notification settings", "FAQ", "Logout")
            .forEach { assertTrue("$it in\n$text", text.contains(it)) }
    }

    @Test fun anEmptyNicknameIsRefusedAndANewOneIsShownOnSettings() = openSettings { screen ->
        screen.tap("Edit profile")
        // Clearing the field shows the validation message at once, before any save is attempted.
        screen.type("Nickname", "")
        assertTrue(screen.text().contains("Enter a nickname."))
        screen.type("Nickname", "newstar")
        screen.tap("Save")
        // The settle covers the save request and the return to Settings, where the new nickname
        // and the settings entries must both show.
        screen.settle(1500)
        assertTrue(screen.text().contains("newstar"))
        assertTrue(screen.text().contains("App version"))
    }

    @Test fun logoutLandsOnOnboarding() = openSettings { screen ->
        screen.tap("Logout")
        screen.settle(2000)
        val text = screen.text()
        // Logout must leave Settings entirely. Either the login page or the permissions page
        // counts as onboarding, so either text passes.
        assertFalse(text, text.contains("App version"))
        assertTrue(text, text.contains("Login button") || text.contains("Access permissions"))
    }

    @Test fun theAppLanguageChangesTheTexts() = openSettings { screen ->
        screen.tap("App language")
        // Picking Japanese and confirming must relocalise the visible texts: the Japanese language
        // label appears and the English App version label is gone.
        screen.tap("日本語")
        screen.tap("OK")
        screen.settle(1500)
        val text = screen.text()
        assertTrue(text, text.contains("アプリの言語"))
        assertFalse(text, text.contains("App version"))
    }

    @Test fun theChosenTranslationLanguageIsShownOnSettings() = openSettings { screen ->
        screen.tap("Translation language")
        // The chosen translation language is then shown by its own name on Settings, which must
        // still be open.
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
            // Done saves the flags. The scenario then closes, and the second launch below starts a
            // fresh activity.
            screen.tap("Done")
            screen.settle(1000)
        }
        // The app is still signed in on this second launch, so it only waits for the home menu
        // instead of walking the login again.
        launch { screen ->
            screen.await("Menu Setting")
            screen.tap("Menu Setting")
            screen.tap("Push notification settings")
            screen.settle(1000)
            val text = screen.text()
            // Each regex ties a row label to the switch text that follows it across any
            // whitespace. The third row staying on shows that only the first two were turned off.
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
        // The in-app FAQ page replaces Settings, so the settings entries must be gone.
        assertFalse(text, text.contains("App version"))
    }

    @Test fun theFaqAddressCarriesThePlainClientId() = openSettings { screen ->
        screen.tap("FAQ")
        screen.settle(1000)
        var url: String? = null
        // Walks the view tree depth first. When several WebViews exist, url ends up as the last
        // loaded URL of the last one found.
        fun find(v: android.view.View) {
            if (v is android.webkit.WebView) url = shadowOf(v).lastLoadedUrl
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        // onActivity runs the walk on the activity's main thread.
        screen.onActivity { find(it.window.decorView) }
        // getQueryParameter decodes redirectUri. A missing URL or parameter yields an empty
        // string, which fails the check below.
        val redirect = android.net.Uri.parse(url.orEmpty()).getQueryParameter("redirectUri").orEmpty()
        // After decoding, the redirect address must end with its own clientId parameter.
        assertTrue("$url", redirect.endsWith("&clientId=cs-integration"))
    }
}
