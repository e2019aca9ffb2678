/*
 * UI tests of the podcast screens in a full MainActivity under Robolectric, with the app drawn
 * natively. walk is the path every UI test takes. It launches from the launcher intent, signs in
 * through AccountSession and passes the nickname step when it appears. It then opens the podcast
 * menu and waits for the series list before handing the Screen and scenario to the test. Tests
 * read the screen's text and the Backend rule's server data, whose podcast likes and history show
 * what the app sent. One test checks the series paging source's refresh key directly, without the
 * UI.
 */
package co.evlera.zenvarex.podcast

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.model.PodcastSeries
import app.zenvarex.podcast.SeriesPagingSource
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.feature.player.service.PlayerService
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import podcast.usecases.LoadPodcastPage

/**
 * The podcasts as a person walks them from the app's start: the account session is kept first, then
 * "Login button" and home's podcast menu (the app's deep link zenvarex://podcasts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws
class PodcastScreensTest {
    @get:Rule val backend = Backend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The default account reaches the episodes; the members-only test passes account-token-fan1
     * instead.
     */
    private fun walk(account: String = "account-token-fan2", block: (Screen, ActivityScenario<MainActivity>) -> Unit) {
        // The package's launch intent starts the app as the launcher would; !! fails the test if
        // no launcher activity is declared.
        val scenario = ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        try {
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            // The account is chosen before the login button is tapped.
            AccountSession.signIn(account)
            screen.tap("Next")
            screen.tap("Login button")
            screen.settle(2000)
            // The nickname step shows only for some accounts, so it is filled in when present and
            // skipped otherwise.
            if ("Nickname" in screen.text()) {
                screen.type("Nickname", "newfan")
                screen.tap("Continue")
                screen.settle(1500)
            }
            screen.tap("Menu Podcast")
            // The series list must be loaded before the test body runs.
            screen.until("Morning Talk")
            block(screen, scenario)
        } finally {
            // In finally, so the activity closes even when an assertion fails; frames are held so
            // that a running animation cannot keep the close from finishing.
            quietly { scenario.close() }
        }
    }

    /** The screen's text once it shows [text] (network answers land), or after 10 s. */
    private fun Screen.until(text: String): String {
        // 50 rounds of 200 ms give the 10 s; on timeout the last text is returned without failing,
        // and the caller's assertion then reports it.
        repeat(50) { if (text in text()) return text(); settle(200) }
        return text()
    }

    /**
     * Read afresh from the live server data on each use, so entries a test adds are seen by the
     * app's next requests and the app's writes are seen here. history() below is empty when user-2
     * has no history array, and for a repeated episodeId associate keeps the last entry.
     */
    private val podcasts: JsonObject get() = backend.server.data.getAsJsonObject("podcasts")

    /** What the stand-in keeps of the member's history: episode id -> position (ms). */
    private fun history(): Map<Long, Long> = podcasts.getAsJsonObject("history").getAsJsonArray("user-2")
        ?.associate { it.asJsonObject["episodeId"].asLong to it.asJsonObject["playTime"].asLong }.orEmpty()

    /**
     * Runs a step of the activity's lifecycle with frames held, as the screen's own steps hold them: a frame
     * that an endless animation (a loading indicator) asks for would otherwise come at once, again and again,
     * and the wait for the main looper to be idle would never end.
     */
    private fun <T> quietly(step: () -> T): T {
        ShadowChoreographer.setPaused(true)
        // Frames resume even when the step throws, so later screen steps do not run with the
        // choreographer paused.
        try { return step() } finally { ShadowChoreographer.setPaused(false) }
    }

    /** Opens the episode in the player sheet and lets it play a little. */
    private fun Screen.play(episode: String) {
        tap(episode)
        assertTrue(text(), "Play or pause" in until("Play or pause"))
        until("00:02")
    }

    @Test fun aRefreshOfTheSeriesReloadsThePageInView() {
        // A proxy that answers null to every call: getRefreshKey reads only the paging state, so
        // the API is never used.
        val api = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.data.remote.RemoteApi::class.java)) { _, _, _ -> null } as app.data.remote.RemoteApi
        val source = SeriesPagingSource(LoadPodcastPage(api)) {}
        // Ten series per page, matching the page size of 10 in PagingConfig.
        val series = List(10) { PodcastSeries(it.toLong(), "s$it", "", "", "", 1, "", null, false, null) }
        // A leading placeholder count of 0, so anchor positions count from the first item of the
        // first page.
        fun state(vararg pages: LoadResult.Page<String, PodcastSeries>, anchor: Int) =
            PagingState(pages.toList(), anchor, PagingConfig(10), 0)
        // cursors as the server gives them: the offset of the page before and of the page after
        val first = LoadResult.Page(series, null, "10")
        val second = LoadResult.Page(series, "0", "20")
        // Anchor 5 falls in the first page (items 0 to 9), whose offset is 0, its next cursor 10
        // less one page of 10. Anchor 15 falls in the second page, whose offset is 10: its
        // previous cursor 0 plus 10, or its next cursor 20 less 10.
        assertEquals("0", source.getRefreshKey(state(first, second, anchor = 5)))
        assertEquals("10", source.getRefreshKey(state(first, second, anchor = 15)))
    }

    @Test fun homeListsSeriesAndTheEpisodesOfTheChosenArtists() = walk { screen, _ ->
        val series = screen.text()
        assertTrue(series, "Morning Talk" in series && "3 episodes" in series && "Studio Diary" in series)

        // The switch shows episodes in place of series.
        screen.tap("Series and Episode Switch")
        val all = screen.until("Coffee and chords")
        assertTrue(all, "Mixing night" in all && "Rainy Tuesday" in all)
        // Tapping an artist narrows the episodes to that artist's.
        screen.tap("Luna")
        val luna = screen.until("Rainy Tuesday")
        assertFalse(luna, "Coffee and chords" in luna) // Sol's alone
        assertTrue(luna, "Mixing night" in luna)
    }

    @Test fun seriesHomeTurnsItsOrder() = walk { screen, _ ->
        screen.tap("Morning Talk")
        // Newest first is the starting order, so the oldest episode is not in the text yet.
        val newest = screen.until("Coffee and chords")
        assertTrue(newest, "Luna and Sol talk over breakfast." in newest && "Newest first" in newest)
        assertFalse(newest, "First light" in newest)

        screen.tap("Newest first")
        val oldest = screen.until("First light")
        assertTrue(oldest, "Oldest first" in oldest && "First light" in oldest)
    }

    @Test fun searchFindsEpisodesAndABlankOneShowsNothing() = walk { screen, _ ->
        screen.tap("Search for episodes")
        // A blank query shows the hint, not results.
        screen.submit("")
        assertTrue(screen.text(), "Search for an episode by its name." in screen.text())

        screen.type("Search for episodes", "chords")
        screen.submit("chords")
        val found = screen.until("Coffee and chords")
        assertTrue(found, "Coffee and chords" in found && "Morning Talk" in found)
        assertFalse(found, "Mixing night" in found)
        // Clearing the text brings the hint back.
        screen.tap("remove search text")
        assertTrue(screen.text(), "Search for an episode by its name." in screen.text())
    }

    @Test fun libraryShowsTheFavouritesAndTheHistoryWithItsPositions() = walk { screen, _ ->
        podcasts.getAsJsonObject("likes").add("user-2", com.google.gson.JsonParser.parseString("[201]"))
        podcasts.getAsJsonObject("history").add("user-2", com.google.gson.JsonParser.parseString("""[{"episodeId": 102, "playTime": 12000}]"""))
        screen.tap("Open library")
        val favourites = screen.until("The first take")
        assertTrue(favourites, "The first take" in favourites)
        assertFalse(favourites, "Rainy Tuesday" in favourites)

        screen.tap("Library And Favourite tab switch")
        val played = screen.until("Rainy Tuesday")
        // The saved 12000 ms shows as 00:12.
        assertTrue(played, "Rainy Tuesday" in played && "00:12" in played && "00:45" in played)
        assertFalse(played, "The first take" in played)
    }

    @Test fun playerSheetSkipsLikesChangesSpeedAndKeepsThePosition() = walk { screen, _ ->
        screen.tap("Series and Episode Switch")
        screen.play("Coffee and chords")
        val sheet = screen.text()
        assertTrue(sheet, "Morning Talk" in sheet && "#sol" in sheet && "1x" in sheet)

        // Skipping 15 s forward is what lets the later check of a saved position of at least 15000
        // ms hold.
        screen.tap("Forward 15 seconds")
        screen.tap("Like episode")
        // Tapping the speed label steps it from 1x to 1.25x.
        screen.tap("1x")
        assertTrue(screen.text(), "1.25x" in screen.text())
        // The like reached the server as episode 103 in user-2's likes.
        assertTrue(podcasts.getAsJsonObject("likes").getAsJsonArray("user-2").any { it.asLong == 103L })
        // 10.5 s leaves 0.5 s of margin past the 10 s saving interval.
        screen.settle(10_500) // a position is saved every 10 s while it plays
        assertTrue(history().toString(), (history()[103L] ?: 0) >= 15_000)

        screen.back() // closing the sheet saves where it stopped
        screen.settle(1000)
        assertFalse(screen.text(), "Play or pause" in screen.text())
        // The saved position is still at least 15000 ms after the sheet closes.
        assertTrue(history().toString(), (history()[103L] ?: 0) >= 15_000)
    }

    @Test fun anEpisodeThatFailsToLoadShowsTheError() = walk { screen, _ ->
        screen.tap("Series and Episode Switch")
        screen.until("Coffee and chords")
        backend.server.close() // the network is gone
        screen.tap("Coffee and chords")
        val failed = screen.until("Check your network connection")
        assertTrue(failed, "Check your network connection and try again." in failed)
    }

    @Test fun aLinkOpensTheEpisodeInTheSheet() = walk { screen, _ ->
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("zenvarex://podcasts/episodes/201")).setClass(context, MainActivity::class.java)
        screen.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, link) }
        val sheet = screen.until("Play or pause")
        assertTrue(sheet, "The first take" in sheet && "Studio Diary" in sheet)
    }

    @Test fun backgroundAudioRunsThroughThePlayerServiceWhileTheSheetIsOpen() = walk { screen, scenario ->
        screen.tap("Series and Episode Switch")
        screen.play("Mixing night")
        assertTrue(PlayerService.isValidSession()) // the sheet plays on the service's player

        // the app goes to the background: its media session and notification keep the episode playing
        quietly { scenario.moveToState(Lifecycle.State.CREATED) }
        screen.settle(1000)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Any posted notification titled with the episode counts; other notifications may also be
        // present.
        assertTrue(notifications.toString(), notifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Mixing night" })

        // The activity goes back to RESUMED first, so back reaches the open sheet.
        quietly { scenario.moveToState(Lifecycle.State.RESUMED) }
        screen.back() // the sheet closes: the sessions stop and the service with them
        screen.settle(1000)
        assertFalse(PlayerService.isValidSession())
    }

    @Test fun aFanIsAskedToSubscribeBeforeASeriesOrAnEpisode() = walk(account = "account-token-fan1") { screen, _ ->
        screen.tap("Morning Talk")
        assertTrue(screen.text(), "Members only" in screen.until("Members only"))
        screen.tap("Cancel")
        // Cancel closes the prompt without opening the series.
        assertFalse(screen.text(), "Latest episode" in screen.text())

        screen.tap("Series and Episode Switch")
        screen.until("Coffee and chords")
        screen.tap("Coffee and chords")
        // An episode also shows the prompt and opens no player sheet.
        assertTrue(screen.text(), "Members only" in screen.text())
        assertFalse(screen.text(), "Play or pause" in screen.text())
        screen.tap("Subscribe")
        // Subscribe leads to the monthly membership offer.
        assertTrue(screen.text(), "Membership (monthly)" in screen.until("Membership (monthly)"))
    }
}
