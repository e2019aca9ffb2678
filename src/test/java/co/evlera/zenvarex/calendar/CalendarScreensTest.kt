/*
 * Drives the calendar end to end under Robolectric. Each test signs an account in, steps through
 * permissions, login and, when it appears, a nickname form, then opens home's calendar menu. Each
 * test checks both the visible text and the JSON that the backend rule's server keeps under
 * "calendar". walk fixes that order of taps, so every test body starts on the month view with
 * today's event on screen. Assertions on comments and likes read the server's data directly, so
 * they see what the app actually sent.
 */
package co.evlera.zenvarex.calendar

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The calendar as a person walks it from the app's start: the account session is kept, then
 * "Login button" and home's calendar menu. fan2 is a member, fan1 is not.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarScreensTest {
    @get:Rule val backend = Backend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Defaults to the member token; passing another token changes only which account is signed in
     * before the first tap.
     */
    private fun walk(account: String = "account-token-fan2", block: (Screen) -> Unit) {
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            // Sign-in happens after the first settle and before leaving the permissions screen, so
            // the login tap finds the session already in place.
            AccountSession.signIn(account)
            screen.tap("Next")
            // a tap that lands while the permissions page still settles is taken again, as a person would
            if ("Login button" !in screen.until("Login button")) screen.tap("Next")
            screen.tap("Login button")
            screen.settle(2000)
            // The nickname form is handled only when its label is on screen, so the walk reaches
            // home either way.
            if ("Nickname" in screen.text()) {
                screen.type("Nickname", "newfan")
                screen.tap("Continue")
                screen.settle(1500)
            }
            screen.tap("Menu Calendar")
            // Waits for today's event before handing over, so test bodies never read a half-loaded
            // month.
            screen.until("Fan meeting in Seoul")
            block(screen)
        }
    }

    /** The screen's text once it shows [text] (network answers land), or after 10 s. */
    private fun Screen.until(text: String): String {
        // 50 tries with 200 ms settles make the 10 s. The last text is returned even when the
        // target never appeared, so the caller's assertion prints the whole screen on failure.
        repeat(50) { if (text in text()) return text(); settle(200) }
        return text()
    }

    /** Opens the official event of today and brings its comments up. */
    private fun Screen.openEvent() {
        tap("Fan meeting in Seoul")
        until("Comments (3)")
        swipe("up")
    }

    /**
     * Reads the server's comment list as stored right now, including comments seeded before the
     * test.
     */
    private fun comments() = backend.server.data.getAsJsonObject("calendar").getAsJsonArray("comments").map { it.asJsonObject }

    private fun JsonObject.text() = this["comment"].asString

    @Test fun memberOpensTheMonthAndFiltersByArtist() = walk { screen ->
        val month = screen.text()
        // The member's unfiltered month must list all three texts together.
        assertTrue(month, "NOVA radio guest" in month && "Official" in month && "RIVA" in month)

        screen.tap("RIVA")
        val riva = screen.until("RIVA photo exhibition")
        assertTrue(riva, "RIVA photo exhibition" in riva)
        // The artist filter must hide today's event, which belongs to another artist.
        assertFalse(riva, "Fan meeting in Seoul" in riva)

        screen.tap("Calendar date chooser")
        assertTrue(screen.text(), "Date picker" in screen.text())
    }

    @Test fun memberOpensAnEventWithItsCommentTabs() = walk { screen ->
        screen.openEvent()
        assertTrue(screen.text(), "See you all tonight!" in screen.text()) // the artist tab
        screen.tap("Fans")
        assertTrue(screen.text(), "Can't wait for the meeting" in screen.text())
        assertFalse("See you all tonight!" in screen.text())
    }

    @Test fun memberPostsActsOnAndDeletesCommentsButSendsNoEmptyOne() = walk { screen ->
        screen.openEvent()
        screen.tap("Send comment") // nothing typed
        screen.settle(500)
        // Still four stored comments, so the empty send added nothing on the server.
        assertEquals(4, comments().size)

        screen.type("Comment input", "Hello from fan2")
        screen.tap("Send comment")
        screen.tap("Mine")
        assertTrue(screen.text(), "Hello from fan2" in screen.until("Hello from fan2"))
        // single fails if the text was stored twice or not at all; the stored author id must be
        // the signed-in member's.
        assertEquals("user-2", comments().single { it.text() == "Hello from fan2" }["userId"].asString)

        // a second one within the minute, past the limit, shows the backend's refusal
        backend.server.data.getAsJsonObject("calendar").getAsJsonObject("limits").addProperty("perMinute", 1)
        // With the per-minute limit just lowered to 1, this second comment within the same minute
        // is refused, and the refusal's text must appear.
        screen.type("Comment input", "And again")
        screen.tap("Send comment")
        assertTrue(screen.text(), "You are commenting too fast" in screen.until("too fast"))

        screen.tap("Comment more")
        screen.tap("Delete comment")
        // The first tap picks the delete action; this one confirms it in the dialog.
        screen.tap("Delete")
        assertTrue(screen.text(), "The comment was deleted." in screen.until("The comment was deleted."))
        assertFalse(comments().any { it.text() == "Hello from fan2" })

        screen.tap("Fans")
        screen.tap("Comment more")
        screen.tap("Like")
        screen.settle(500)
        val likes = backend.server.data.getAsJsonObject("calendar").getAsJsonObject("likes")
        // Likes are stored per comment id. The ?. and == true turn a missing array into false, so
        // absence fails the assertion rather than throwing.
        assertTrue(likes.toString(), likes.getAsJsonArray("5002")?.any { it.asString == "user-2" } == true)
    }

    @Test fun memberRepliesToAComment() = walk { screen ->
        screen.openEvent()
        screen.tap("Fans")
        screen.tap("Can't wait for the meeting")
        val replies = screen.until("Thank you for waiting")
        assertTrue(replies, "Reply to fan1" in replies && "Thank you for waiting" in replies)

        screen.type("Comment input", "Me too")
        screen.tap("Send comment")
        screen.settle(1000)
        // The reply is stored with the tapped comment's id, 5002, as its parent.
        assertEquals(5002, comments().single { it.text() == "Me too" }["parentId"].asInt)
        screen.swipe("up") // below the root comment and the artist's reply
        assertTrue(screen.text(), "Me too" in screen.until("Me too"))
    }

    @Test fun memberTranslatesTheEventAndAComment() = walk { screen ->
        screen.tap("Fan meeting in Seoul")
        screen.tap("Translate event")
        // The translated event title comes back prefixed with "[EN]".
        assertTrue(screen.text(), "[EN] Fan meeting in Seoul" in screen.until("[EN] Fan meeting"))
        screen.swipe("up")
        screen.tap("Translate comment")
        assertTrue(screen.text(), "[EN] See you all tonight!" in screen.until("[EN] See you"))
    }

    @Test fun nonMemberIsAskedToSubscribeBeforeCommenting() = walk(account = "account-token-fan1") { screen ->
        val month = screen.text()
        // fan1 sees the membership-only text instead of member events such as the radio guest.
        assertTrue(month, "Membership only" in month)
        assertFalse(month, "NOVA radio guest" in month)

        screen.openEvent()
        val detail = screen.text()
        assertTrue(detail, "Comments are for members." in detail)
        // The input's label is absent, so a non-member gets no comment field at all.
        assertFalse(detail, "Comment input" in detail)
        screen.tap("Subscribe")
        assertTrue(screen.text(), "Membership (monthly)" in screen.until("Membership (monthly)"))
    }
}
