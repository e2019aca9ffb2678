/*
 * Drives the album screens under Robolectric, starting from the launcher activity. walk grants
 * storage write permission, launches MainActivity and stores an account session. It then taps
 * through to login, fills in a nickname if asked, opens a menu and hands the Screen to the test.
 * Tests change the backend rule's JSON data or media folder partway through the walk to provoke
 * errors. Gallery saves are counted from the image inserts recorded by the shadow content
 * resolver.
 */
package co.evlera.zenvarex.album

import android.Manifest
import android.app.Application
import android.content.Context
import android.provider.MediaStore
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The album as a person walks it from the app's start: the account session is kept first (the
 * account module's sign-in screens are not built yet), then "Login button" and home's album menu.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumScreensTest {
    @get:Rule val backend = Backend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Defaults to the member account fan2 and the album menu. AccountSession.signIn runs after the
     * first settle and before the login tap, so the session exists when "Login button" is pressed.
     */
    private fun walk(account: String = "account-token-fan2", menu: String = "Menu Album", block: (Screen) -> Unit) {
        shadowOf(context as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            AccountSession.signIn(account)
            screen.tap("Next")
            screen.tap("Login button")
            screen.settle(2000)
            // The nickname step appears only for some accounts, and handling it here lets every
            // test share the same walk.
            if ("Nickname" in screen.text()) {
                screen.type("Nickname", "newfan")
                screen.tap("Continue")
                screen.settle(1500)
            }
            screen.tap(menu)
            screen.settle(1000)
            block(screen)
        }
    }

    /** The screen's text once it shows [text] (network answers land), or after 10 s. */
    private fun Screen.until(text: String): String {
        // Fifty rounds of 200 ms settles make up the wait. A miss still returns the last text, so
        // the caller's assertion message shows what was on screen.
        repeat(50) { if (text in text()) return text(); settle(200) }
        return text()
    }

    /**
     * Counts only inserts whose URI starts with the primary external images collection, so video
     * and other inserts are left out.
     */
    private fun savedImages() = shadowOf(context.contentResolver).insertStatements.count {
        it.uri.toString().startsWith(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString())
    }

    /**
     * Returns the live JSON object held in the server's data, so a test can alter a media entry in
     * place before the app asks for it.
     */
    private fun media(id: Int) = backend.server.data.getAsJsonObject("albums").getAsJsonArray("medias")
        .map { it.asJsonObject }.first { it["mediaId"].asInt == id }

    @Test fun memberOpensAnAlbumFromItsSection() = walk { screen ->
        val home = screen.text()
        listOf("2026 Tour", "Behind the scenes", "Seoul stage", "Tokyo stage", "Rehearsal").forEach { assertTrue(home, it in home) }

        screen.tap("Tokyo stage")
        val details = screen.until("Media thumbnail")
        assertTrue(details, "Sort album" in details && "Media thumbnail" in details)
    }

    @Test fun anAlbumGoneSinceHomeShowsItsErrorMessage() = walk { screen ->
        val albums = backend.server.data.getAsJsonObject("albums").getAsJsonArray("albums")
        // Removing the album from the server data after home has loaded leaves home still listing
        // it, while the next request for it fails.
        albums.remove(albums.first { it.asJsonObject["title"].asString == "Tokyo stage" })
        screen.tap("Tokyo stage")
        assertTrue(screen.text(), "This album is not available." in screen.until("This album is not available."))
    }

    /**
     * fan1 is not a member: the prompt shows at once on the album menu and again after opening an
     * album, and the details' sort control never appears.
     */
    @Test fun nonMemberIsAskedToSubscribe() = walk(account = "account-token-fan1") { screen ->
        assertTrue(screen.text(), "Members only" in screen.text())
        screen.tap("Close")
        screen.tap("Seoul stage")
        screen.settle(1000)
        assertTrue(screen.text(), "Members only" in screen.text())
        assertFalse("Sort album" in screen.text())
        screen.tap("Subscribe")
        assertTrue(screen.text(), "Membership (monthly)" in screen.until("Membership (monthly)"))
    }

    @Test fun detailsSortSelectsAndSavesTwoAfterARetry() = walk { screen ->
        // the media host lacks 102's file at first
        media(102).addProperty("file", "album_retry.png")
        // The retry file is absent until the copy below, so the first download of 102 fails.
        val late = File(backend.server.folder.toFile(), "media/album_retry.png")
        screen.tap("Seoul stage")
        assertTrue("00:05" in screen.until("00:05")) // newest first: the video 125
        screen.tap("Sort album")
        screen.settle(1500)
        // Sorting flips to oldest first, so the video's duration label no longer shows at the top
        // of the grid.
        assertFalse("00:05" in screen.text()) // oldest first: 101, 102, ... and the grid at its top

        screen.tap("Select media")
        screen.tap("Media thumbnail#1")
        screen.tap("Media thumbnail#2")
        assertTrue("2 selected" in screen.text())
        screen.tap("Download")
        assertTrue(screen.text(), "Some media could not be saved." in screen.until("Retry"))
        // Of the two selected items, only 101 is saved on the first try; 102 is the one offered
        // for retry.
        assertEquals(1, savedImages())

        try {
            // Copying an existing image under the missing name makes 102 available. The finally
            // block deletes it again so the media folder is unchanged for later tests.
            File(backend.server.folder.toFile(), "media/album_blue.png").copyTo(late)
            screen.tap("Retry")
            assertTrue(screen.text(), "Saved 2 media to the gallery" in screen.until("Saved"))
            assertEquals(2, savedImages())
        } finally {
            late.delete()
        }
    }

    @Test fun viewerSwipesSavesTheShownMediaAndGoesBack() = walk { screen ->
        screen.tap("Seoul stage")
        assertTrue(screen.text(), "Media thumbnail" in screen.until("Media thumbnail"))
        screen.tap("Media thumbnail#2")
        assertTrue(screen.text(), "2 / 25" in screen.text()) // both pages of the album
        screen.swipe("left")
        assertTrue("3 / 25" in screen.text())
        screen.tap("download")
        screen.settle(1000)
        assertTrue(screen.text(), "Saved 1 media to the gallery" in screen.text())
        assertEquals(1, savedImages())
        screen.tap("Done")
        // Done dismisses the saved notice; back then leaves the viewer and returns to the album
        // details.
        screen.back()
        assertFalse("Close media viewer" in screen.text())
        assertTrue("Sort album" in screen.text())
    }

    @Test fun likedMediaAreInFavouritesUntilUnliked() = walk { screen ->
        screen.tap("Seoul stage")
        assertTrue(screen.text(), "Media thumbnail" in screen.until("Media thumbnail"))
        screen.tap("Media thumbnail#2")
        screen.tap("Like")
        screen.swipe("left")
        screen.tap("Like")
        assertTrue("Unlike" in screen.text())
        screen.back()
        screen.back()
        screen.tap("Favorites")
        screen.settle(1500)

        // #1 is the first favourites item. The viewer counts the two liked media as 1 / 2, then 1
        // / 1 after one is unliked and the list is reopened.
        screen.tap("#1")
        assertTrue(screen.text(), "1 / 2" in screen.text())
        screen.tap("Unlike")
        screen.back()
        screen.settle(1500)
        screen.tap("#1")
        assertTrue(screen.text(), "1 / 1" in screen.until("1 / 1"))
    }

    @Test fun albumVideoPlaysInTheViewer() = walk { screen ->
        screen.tap("Seoul stage")
        assertTrue(screen.text(), "Media thumbnail" in screen.until("Media thumbnail"))
        screen.tap("Media thumbnail#1")
        screen.settle(1000)
        screen.tap("00:00 / 00:00")
        screen.tap("Play video")
        screen.settle(1500)
        val text = screen.text()
        assertTrue(text, "/ 00:02" in text) // the stand-in's 2-s video, loaded from its address
        // Rejects the starting position, so the check passes only if playback moved past 00:00.
        assertFalse(text, "00:00 / 00:02" in text)
    }

    @Test fun webPagePhotoIsSavedToTheGallery() = walk(menu = "Menu Setting") { screen ->
        screen.tap("Notice")
        screen.settle(1000)
        var web: WebView? = null
        // Depth-first walk of the view tree; when there are several WebViews, the last one visited
        // is kept.
        fun find(v: View) { if (v is WebView) web = v else if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        screen.onActivity { find(it.window.decorView) }

        // the page offers a photo for download, as the fan page does
        screen.onActivity { shadowOf(web!!).downloadListener.onDownloadStart(backend.server.baseUrl() + "media/album_red.png", "", "", "image/png", 0) }
        // The settle gives the download listener's save time to land before inserts are counted.
        screen.settle(1500)
        assertEquals(1, savedImages())
    }
}
