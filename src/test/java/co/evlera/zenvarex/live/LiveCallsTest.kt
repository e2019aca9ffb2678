/*
 * Drives the live call screens from the app's start with the member token. Each test checks both
 * the visible text and the JSON that the backend rule's server keeps under "live": joins, leaves,
 * plays, play times, chat, hidden messages and like counts. walk handles sign-in and login;
 * openLiveCall then goes from home's call menu into the call on air. Waits go through until, which
 * polls the screen text. One test samples a drawn pixel to see the live photo behind an incoming
 * call.
 */
package co.evlera.zenvarex.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The live calls as a member (fan2) walks them from the app's start: home's call menu opens the
 * list, a call opens its room; the stand-in's live area ("live" of its data) shows what reached the
 * backend.
 */
@RunWith(RobolectricTestRunner::class)
class LiveCallsTest {
    @get:Rule val backend = Backend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The body starts right after the login tap settles, with no retry or nickname step.
     */
    private fun walk(block: (Screen) -> Unit) {
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            AccountSession.signIn("account-token-fan2")
            screen.tap("Next")
            screen.tap("Login button")
            screen.settle(2000)
            block(screen)
        }
    }

    /** The screen's text once it shows [text] (network answers land), or after 10 s. */
    private fun Screen.until(text: String): String {
        // 50 tries 200 ms apart, about 10 s in all. The last text is returned either way, so
        // assertions print it on failure.
        repeat(50) { if (text in text()) return text(); settle(200) }
        return text()
    }

    /** Whether the window's centre shows the stand-in's live photo (teal). */
    private fun Screen.showsLivePhoto(): Boolean {
        // The result is set inside onActivity and read after it returns.
        var teal = false
        onActivity {
            val root = it.window.decorView
            // Draws the whole window into a bitmap the size of the decor view. This needs real
            // drawing, hence the native graphics mode on the test that calls it.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // Samples only the centre pixel. Teal here means red below 60 with green and blue
            // above 110: (0, 128, 128) passes, while white (255, 255, 255) fails on red.
            val p = bmp.getPixel(root.width / 2, root.height / 2)
            teal = Color.red(p) < 60 && Color.green(p) > 110 && Color.blue(p) > 110
        }
        return teal
    }

    private fun Screen.openLiveCall() {
        tap("Menu Call")
        until("Zena")
        tap("Zena#1") // the newest: the live on air
        assertTrue(text(), "Late night talk" in until("Late night talk"))
    }

    /**
     * A getter, so each read sees the server's current object.
     */
    private val live: JsonObject get() = backend.server.data.getAsJsonObject("live")
    /**
     * first throws if no call has that id.
     */
    private fun call(id: Int) = live.getAsJsonArray("calls").map { it.asJsonObject }.first { it["liveId"].asInt == id }
    /**
     * Keeps only user-2's messages in live-101's chat, so history from other members is left out.
     */
    private fun fanMessages(): List<String> = live.getAsJsonObject("chat").getAsJsonArray("live-101")
        .map { it.asJsonObject }.filter { it["memberId"].asString == "user-2" }.map { it["content"].asString }

    @Test fun callListTurnsNotificationsOnShowsTheNotifiedTabAndALockedReplaysCountdown() = walk { screen ->
        live.getAsJsonObject("watched").add("user-2", JsonArray().apply { add(102) }) // the rehearsal's replay was seen
        screen.tap("Menu Call")
        // Counts lines whose whole text is "Zena"; the list must show four of them.
        assertEquals(4, screen.until("Zena").lines().count { it.trim() == "Zena" })

        screen.tap("Turn call notifications on")
        assertTrue(screen.text(), "Call notifications are on." in screen.until("Call notifications are on."))
        val fan2 = backend.server.data.getAsJsonObject("user").getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == "user-2" }
        // The toggle must reach the server's user record, not just change the label.
        assertTrue(fan2["enableCallNotification"].asBoolean)

        screen.tap("All") // to the calls not watched yet
        screen.settle(1500)
        // After switching tabs, one fewer "Zena" line shows, matching the single replay marked
        // watched for user-2 before the list loaded.
        assertEquals(3, screen.text().lines().count { it.trim() == "Zena" })

        screen.tap("Zena#2") // the birthday call's replay opens in two hours
        val dialog = screen.text()
        // The countdown is matched only by its "2:0" start, so the minutes left can tick over
        // during the test.
        assertTrue(dialog, "This replay opens later" in dialog && "Opens in 2:0" in dialog)
        // No player is shown while the replay is locked.
        assertFalse(dialog, "Call video" in dialog)
    }

    /**
     * Native graphics makes the decor view actually render, which showsLivePhoto needs in order to
     * read a pixel.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun incomingCallLoadsTheCallAndAnswersIntoIt() = walk { screen ->
        screen.onActivity { activity ->
            // a call's link, as its push opens it
            Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
                .invoke(activity, Intent(Intent.ACTION_VIEW, Uri.parse("zenvarex://calls/101?artistName=Zena&artistUrl=")))
        }
        val incoming = screen.until("is calling you")
        assertTrue(incoming, "Zena" in incoming && "Decline" in incoming)
        // Waits up to 25 settles of 200 ms for the photo; once it shows, the remaining iterations
        // do nothing.
        repeat(25) { if (!screen.showsLivePhoto()) screen.settle(200) }
        assertTrue("the live photo shows behind the call", screen.showsLivePhoto())
        screen.tap("Answer")
        assertTrue(screen.text(), "Late night talk" in screen.until("Late night talk"))
    }

    @Test fun liveCallPlaysTheStreamsAddressAndLeavesFromItsMenus() = walk { screen ->
        screen.openLiveCall()
        // "playing", or "played to the end": the stand-in's stream is a 2-s video, loaded from its address
        assertTrue(screen.text(), "Call video: play" in screen.until("Call video: play"))
        // The join is recorded on the server under the member's id, with the call's liveId.
        assertTrue(live.getAsJsonObject("joined").getAsJsonArray("user-2").contains(call(101)["liveId"]))

        screen.tap("More")
        assertTrue(screen.text(), "Realtime" in screen.text() && "Sound" in screen.text())
        screen.tap("Close sheet")
        screen.tap("Close call")
        screen.tap("Leave the call")
        assertTrue(screen.text(), "Turn call notifications on" in screen.until("Turn call notifications on"))
        // Exactly one leave, by user-2, for live 101.
        assertTrue(live.getAsJsonObject("left").getAsJsonArray("live-101").map { it.asString } == listOf("user-2"))
    }

    @Test fun replayPlaysAndReportsWhereItWasLeft() = walk { screen ->
        screen.tap("Menu Call")
        screen.until("Zena")
        screen.tap("Zena#2") // the rehearsal's replay
        assertTrue(screen.text(), "00:02 / 00:02" in screen.until("00:02 / 00:02")) // the stand-in's 2-s video, played through
        screen.tap("Close call")
        screen.until("Turn call notifications on")
        // The replay must report both that it was played and a play position above zero for replay
        // 102.
        assertTrue(live.getAsJsonObject("played").getAsJsonArray("user-2").contains(call(102)["liveId"]))
        assertTrue(live.getAsJsonObject("playtimes").getAsJsonObject("user-2")["102"].asLong > 0)
    }

    @Test fun liveChatShowsHistorySendsTwoRefusesAnEmptyOneAndHides() = walk { screen ->
        screen.openLiveCall()
        assertTrue(screen.text(), "moonfan: Good evening" in screen.until("moonfan: Good evening"))

        screen.type("Message", "hello there")
        screen.tap("Send")
        assertTrue(screen.text(), "starfan: hello there" in screen.until("starfan: hello there"))
        screen.type("Message", "second one")
        screen.tap("Send")
        assertTrue(screen.text(), "starfan: second one" in screen.until("starfan: second one"))
        screen.tap("Send") // nothing typed
        screen.settle(1000)
        // Only the two typed messages reached the server; the empty send added nothing.
        assertEquals(listOf("hello there", "second one"), fanMessages())

        screen.tap("starfan: second one")
        screen.tap("Hide")
        screen.settle(1000)
        assertFalse(screen.text(), "second one" in screen.text())
        // Hides are stored per member: one entry for the one hidden message.
        assertEquals(1, live.getAsJsonObject("hidden").getAsJsonArray("user-2").size())
    }

    @Test fun likesGoInTwoSecondBatchesAndAnEndedLiveClosesWithItsNotice() = walk { screen ->
        screen.openLiveCall()
        assertTrue(screen.text(), "Viewers 121" in screen.until("Viewers 121")) // the join counted
        repeat(3) { screen.tap("Like") }
        // Taps are gathered first, so right after them the stored count is still 340.
        assertEquals(340, call(101)["likeCount"].asInt) // still gathering
        screen.settle(2500)
        // After 2.5 s, longer than the two-second batch, all three likes have landed: 340 + 3 =
        // 343.
        assertEquals(343, call(101)["likeCount"].asInt)

        // Changes the call's status under the data lock, since a request may be reading it at the
        // same time; the app must notice with no tap.
        synchronized(backend.server.data) { call(101).addProperty("liveStatus", "ENDED") }
        assertTrue(screen.text(), "This call has ended." in screen.until("This call has ended."))
        assertTrue(screen.text(), "Its replay will be here soon." in screen.until("Its replay will be here soon."))
        screen.tap("OK")
        assertTrue(screen.text(), "Turn call notifications on" in screen.until("Turn call notifications on"))
    }
}
