/*
 * Tests of pushes reaching the app, run in a MainActivity under Robolectric. home grants the
 * notification permission, starts Device's providers and signs fan2 in. It waits until home shows
 * and the server holds a push token for user-2, then runs the test and ends Device's process. A
 * push sent with Device.push is handed on only as deliver calls Device.runStartedServices in each
 * polling round. The tests cover a background push as a system notification, a foreground one as
 * an in-app notice, a new-device login that logs the user out, and a new token being registered.
 */
package co.evlera.zenvarex.push

import android.Manifest
import android.app.Application
import android.app.Notification
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Device
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes as the device receives them: from the backend stand-in through the push service to the app's messaging service. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val backend = Backend()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Found anew among the server's users on each read; first throws if no user has userId user-2.
     */
    private val fan2: JsonObject
        get() = backend.server.data.getAsJsonObject("user").getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == "user-2" }

    /** fan2 (a member) signs in and reaches home; the app has registered its push token by then. */
    private fun home(block: (ActivityScenario<MainActivity>, Screen) -> Unit) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Device.startProviders()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            AccountSession.signIn("account-token-fan2")
            screen.tap("Next")
            screen.tap("Login button")
            // Both are waited for, so every test starts with user-2 holding a push token.
            screen.until { "Menu Album" in screen.text() && !fan2.getAsJsonArray("pushTokens").isEmpty }
            block(scenario, screen)
        }
        Device.endProcess()
    }

    /**
     * Settles 200 ms at a time until done holds or ms pass; the closing check tries done once
     * more, and its failure message is the screen text.
     */
    private fun Screen.until(ms: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) settle(200)
        check(done()) { text() }
    }

    /** Lets the push service hand the push on (the device runs the services it starts) until [done]. */
    private fun Screen.deliver(done: () -> Boolean) = until { Device.runStartedServices(); done() }

    @Test fun aPushInTheBackgroundIsASystemNotificationWhoseTapOpensItsLink() = home { scenario, screen ->
        scenario.moveToState(Lifecycle.State.CREATED)
        // The move to CREATED above puts the app in the background before the push arrives; the
        // settle lets the move finish.
        screen.settle(2000)
        // Title and text are given as string resource keys with JSON argument arrays, so what is
        // shown is built from the app's strings.
        Device.push(mapOf(
            "notificationType" to "NEW_CHAT_MESSAGE", "payload" to """{"channelId":"7","type":"GROUP"}""",
            "deepLink" to "zenvarex://chat/channels/7",
            "titleLocKey" to "push_new_chat_message_title", "titleLocArgs" to """["Aurora"]""",
            "contentLocKey" to "push_new_chat_message_content", "contentLocArgs" to """["Aurora"]""",
        ))
        screen.deliver { Device.notifications().isNotEmpty() }
        // single also fails if the push produced more than one notification.
        val shown = Device.notifications().single()
        assertEquals("Aurora", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Aurora sent a new message.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // the tap opens the app's activity on the channel's link (its route joins with the messages part)
        shown.contentIntent.send()
        // Robolectric records the activity start of the content intent; its data is the push's
        // link, and it resolves to MainActivity.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("zenvarex://chat/channels/7", opened.dataString)
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    }

    @Test fun aPushInTheForegroundIsAnInAppNotificationThatOpensItsScreen() = home { _, screen ->
        Device.push(mapOf(
            "notificationType" to "NEW_PUBLISHED_ALBUM_MEDIA", "payload" to """{"albumId":"2"}""",
            "deepLink" to "zenvarex://albums/2",
            "titleLocKey" to "push_new_published_album_media_title", "titleLocArgs" to "[]",
            "contentLocKey" to "push_new_published_album_media_content", "contentLocArgs" to """["Tokyo stage"]""",
        ))
        screen.deliver { "New media in Tokyo stage." in screen.text() }
        // In the foreground no system notification is posted.
        assertTrue(Device.notifications().isEmpty())
        screen.tap("New media in Tokyo stage.")
        // Tapping the notice opens the album screen.
        screen.until { "Sort album" in screen.text() }
    }

    @Test fun aNewDeviceLoginPushLogsTheUserOut() = home { _, screen ->
        Device.push(mapOf("notificationType" to "NEW_DEVICE_LOGGED_IN_FAN_APP", "payload" to "{}"))
        // The server's sessions map each session to a user id; the wait ends once none points at
        // user-2, and the logout has also removed user-2's push tokens.
        val sessions = backend.server.data.getAsJsonObject("user").getAsJsonObject("sessions")
        screen.deliver { sessions.entrySet().none { it.value.asString == "user-2" } }
        assertTrue(fan2.getAsJsonArray("pushTokens").isEmpty)
        // the app goes back to its start, signed out
        screen.until { "Login button" in screen.text() || "Access permissions" in screen.text() }
    }

    @Test fun aNewTokenIsRegisteredWithTheBackend() = home { _, screen ->
        // the token the push service handed the app's messaging service as new: the service registers it
        fan2.getAsJsonArray("pushTokens").run { while (!isEmpty) remove(0) }
        // The array above was emptied in place, since fan2 returns the live array; deliver waits
        // for the app's registration to fill it again.
        screen.deliver { !fan2.getAsJsonArray("pushTokens").isEmpty }
        // Only the prefix of the registered token is checked.
        assertTrue(fan2.getAsJsonArray("pushTokens")[0].asString.startsWith("stand-in-push-"))
    }
}
