/*
 * UI tests of the notification list in a full MainActivity drawn natively under Robolectric. home
 * grants the notification permission, starts Device's providers, launches the app, signs in and
 * waits for home, then runs the test; Device's process is ended after the scenario closes. Pushes
 * are sent with Device.push as data maps, and badge reads the bell's unread mark from the drawn
 * window.
 */
package co.evlera.zenvarex.push

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Device
import co.evlera.zenvarex.support.Screen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The notification list, from home's bell: the pushes kept by the backend, "read all", the members-only links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationListTest {
    @get:Rule val backend = Backend()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun home(account: String, block: (ActivityScenario<MainActivity>, Screen) -> Unit) {
        // Granted before launch, so the app is allowed to post notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Device.startProviders()
        // use closes the scenario when the block ends or throws.
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            AccountSession.signIn(account)
            screen.tap("Next")
            screen.tap("Login button")
            screen.until { "Menu Album" in screen.text() }
            block(scenario, screen)
        }
        Device.endProcess()
    }

    /**
     * Settles 200 ms at a time until done holds or ms have passed. check then asks done once more,
     * so a condition met at the deadline still passes; on failure it reports the screen text.
     */
    private fun Screen.until(ms: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) settle(200)
        check(done()) { text() }
    }

    /** Whether home's bell shows its "new" picture (red) at the window's top end. */
    private fun badge(scenario: ActivityScenario<MainActivity>): Boolean {
        var red = false
        scenario.onActivity {
            val root = it.window.decorView
            // The decor view is drawn into an ARGB bitmap of its own size; createBitmap throws if
            // the view has a width or height of 0.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // The column sits 40 dp in from the right edge and is scanned down to 160 dp or the
            // window's height: at density 2 that is x = width - 80 over rows 0 to 319.
            val x = root.width - (40 * it.resources.displayMetrics.density).toInt()
            // A pixel counts as red when red is above 200 and green and blue are below 120:
            // 255,0,0 passes, while orange 255,165,0 fails on green.
            red = (0 until minOf(root.height, (160 * it.resources.displayMetrics.density).toInt())).any { y ->
                bmp.getPixel(x, y).let { p -> Color.red(p) > 200 && Color.green(p) < 120 && Color.blue(p) < 120 }
            }
        }
        return red
    }

    /**
     * The badge must already show before the push below, from what the account already holds.
     */
    @Test fun theBellOpensTheListOfPushesAndReadingItClearsTheBadge() = home("account-token-fan2") { scenario, screen ->
        screen.until { badge(scenario) }
        Device.push(mapOf(
            "notificationType" to "NEW_PUBLISHED_PODCAST_EPISODE", "payload" to """{"id":"9","seriesId":"1"}""", "silent" to "true",
            "deepLink" to "zenvarex://podcasts/episodes/9", "title" to "New episode", "content" to "Morning talk is out now.",
        ))
        // Gives the push time to be handled before the list is opened.
        screen.settle(1000)

        screen.tap("#1")
        screen.until { "Morning talk is out now." in screen.text() }
        val list = screen.text()
        // Besides the new push, the list holds the entries the server already had.
        assertTrue(list, "Notifications" in list && "Aurora sent a new message." in list && "Aurora started a live call." in list)

        screen.back()
        screen.until { "Menu Album" in screen.text() }
        // Once home is back, reading the list has cleared the badge.
        screen.until { !badge(scenario) }
    }

    @Test fun aMemberOpeningAChatLinkOfTheListEntersTheChannel() = home("account-token-fan2") { _, screen ->
        screen.tap("#1")
        screen.until { "Aurora sent a new message." in screen.text() }
        screen.tap("Aurora sent a new message.")
        // A member lands in the channel: the channel name shows and the list's entry text is gone.
        screen.until { "Starlight Lounge" in screen.text() && "Aurora sent a new message." !in screen.text() }
    }

    /**
     * A deep link ending in an empty episode id opens nothing, so tapping its entry leaves the
     * list in view.
     */
    @Test fun aMemberOpeningAnEpisodeLinkWithNoIdStaysOnTheList() = home("account-token-fan2") { _, screen ->
        Device.push(mapOf(
            "notificationType" to "NEW_PUBLISHED_PODCAST_EPISODE", "payload" to """{"id":"9","seriesId":"1"}""", "silent" to "true",
            "deepLink" to "zenvarex://podcasts/episodes/", "title" to "New episode", "content" to "An episode is out now.",
        ))
        screen.settle(1000)
        screen.tap("#1")
        screen.until { "An episode is out now." in screen.text() }
        screen.tap("An episode is out now.")
        screen.settle(1000)
        assertTrue(screen.text(), "An episode is out now." in screen.text())
    }

    @Test fun aNonMemberOpeningALinkOfTheListIsAskedToSubscribe() {
        // Sets isConfirmedNickname on the first user in the server data before sign-in, since home
        // has no nickname step to pass.
        backend.server.data.getAsJsonObject("user").getAsJsonArray("users")[0].asJsonObject.addProperty("isConfirmedNickname", true)
        home("account-token-fan1") { _, screen -> nonMemberOpensALink(screen) }
    }

    private fun nonMemberOpensALink(screen: Screen) {
        screen.tap("#1")
        screen.until { "Aurora sent a new message." in screen.text() }
        screen.tap("Aurora sent a new message.")
        screen.until { "Members only" in screen.text() }
        screen.tap("Subscribe")
        screen.settle(1500)
        // Subscribe leaves both the prompt and the list.
        assertFalse(screen.text(), "Members only" in screen.text())
        assertFalse(screen.text(), "Aurora sent a new message." in screen.text())
    }
}
