/*
 * Drives the messaging screens end to end under Robolectric, against a Backend rule whose JSON
 * data the tests both seed and inspect. walk starts MainActivity from its launcher intent, signs
 * in through AccountSession, passes the login and nickname steps when they appear, opens the
 * messenger, and then hands the Screen to the test. The helpers area, member and messages read the
 * server's "messages" data, so each UI tap can be checked against what the server stored. Two
 * tests skip the UI: they build the album and viewer view models directly and record their
 * navigator calls through a reflective proxy.
 */
package co.evlera.zenvarex.message

import android.Manifest
import android.app.Application
import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import api.service.AgeVerificationApi
import app.album.usecase.DownloadChatMediaUseCase
import app.album.usecase.DownloadMediaUseCase
import app.album.usecase.DownloadMediasUseCase
import app.errorhandler.ErrorMessage
import app.media.api.DownloadMediaRepository
import app.message.usecase.GetMessageUseCase
import app.message.usecase.GetMessagesAroundUseCase
import app.resources.R
import chat.album.ChatAlbumViewModel
import chat.album.MediaUiEvent
import chat.media.ChatMediaViewerViewModel
import chat.media.DownloadAction
import co.evlera.zenvarex.MainActivity
import co.evlera.zenvarex.support.AccountSession
import co.evlera.zenvarex.support.Backend
import co.evlera.zenvarex.support.Screen
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import navigation.session.BaseNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The messages as a person walks them from the app's start: the account session is kept, then
 * "Login button" and home's messages menu; fan2 is a member, fan1 a fan without a membership.
 */
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {
    /**
     * The helpers below read and change this rule's server data directly, both before walk starts
     * and while a screen is open.
     */
    @get:Rule val backend = Backend()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Defaults to the member account. The scenario is closed by use when block returns, so every
     * tap and assertion must happen inside block.
     */
    private fun walk(account: String = "account-token-fan2", block: (Screen) -> Unit) {
        // Granted before the launch, so the app already holds the storage permission when the
        // album test saves a photo.
        shadowOf(context as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The launcher intent starts the app the way a tap on its icon would. The !! fails at once
        // if the package has no launcher activity.
        ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            val screen = Screen(scenario, asDevice = true)
            screen.settle(1500)
            // The session is put in place before the login taps, so the login step finds an
            // account already signed in.
            AccountSession.signIn(account)
            screen.tap("Next")
            screen.tap("Login button")
            screen.settle(2000)
            // Only an account without a confirmed nickname is shown this step. Checking for it
            // lets walk serve both the member account and the fan account.
            if ("Nickname" in screen.text()) {
                screen.type("Nickname", "newfan")
                screen.tap("Continue")
                screen.settle(1500)
            }
            screen.tap("Menu Messenger")
            screen.until("My channels")
            block(screen)
        }
    }

    /** The screen's text once it shows [text] (network answers, polls), or after 10 s. */
    private fun Screen.until(text: String): String {
        // Up to 50 checks 200 ms apart. It returns as soon as the text appears, and otherwise
        // returns whatever is shown without failing, so callers assert on the returned string.
        repeat(50) { if (text in text()) return text(); settle(200) }
        return text()
    }

    /**
     * A getter rather than a stored value, so each use looks up the server's current data instead
     * of a copy taken when the test was built.
     */
    private val area get() = backend.server.data.getAsJsonObject("messages")

    /**
     * Returns the user's live membership object for the channel, so changes made to it reach the
     * server. first throws when there is no such membership, which makes a bare call work as an
     * assertion.
     */
    private fun member(user: String, channel: String) = area.getAsJsonObject("members").getAsJsonArray(user)
        .map { it.asJsonObject }.first { it["channelId"].asString == channel }

    /**
     * Keeps the server's stored order, which the send test relies on when it drops the first
     * entry.
     */
    private fun messages(channel: String) = area.getAsJsonArray("messages").map { it.asJsonObject }
        .filter { it["channelId"].asString == channel }

    private fun Screen.openStarlight() {
        tap("Starlight Lounge")
        // Waiting for this text means the channel's latest messages have loaded before the caller
        // goes on.
        until("Play chat media") // the newest artist message, a video
    }

    @Test fun channelListTogglesAlarmMarksReadAndAddsAChannelFromItsProfile() = walk { screen ->
        val list = screen.text()
        assertTrue(list, "Starlight Lounge" in list && "More channels" in list && "Zenvarex Notice" in list)
        // the swipe actions of a subscribed channel (Starlight's alarm is on)
        screen.tap("Turn off notification#2") // the action's button (the first is its frame)
        screen.settle(500)
        // Read from the server, not the screen: the swipe action must have sent the alarm change.
        assertFalse(member("user-2", "starlight")["enablePushNotification"].asBoolean)
        screen.tap("Mark read channel#4") // Starlight's button (Mina's frame and button, then its frame, come first)
        screen.settle(500)
        // Any positive timestamp shows the channel was marked read on the server.
        assertTrue(member("user-2", "starlight")["lastReadAt"].asLong > 0)

        // another channel's profile, then added and opened
        screen.tap("Zenvarex Notice")
        assertTrue(screen.text(), "News of the app" in screen.text() && "Add channel" in screen.text())
        screen.tap("Add channel")
        assertTrue(screen.text(), "The app has a new look." in screen.until("The app has a new look."))
        // The result is unused; first throws if the channel was not added as a membership of
        // user-2.
        member("user-2", "notice-bot")
    }

    @Test fun aHiddenChannelStaysListedAmongTheOthers() {
        // Set before walk, so the app's first channel-list load already sees the hidden flag.
        member("user-2", "starlight").addProperty("hide", true)
        walk { screen ->
            val list = screen.until("Starlight Lounge")
            assertTrue(list, "Starlight Lounge" in list && "More channels" in list)
        }
    }

    @Test fun memberSearchesTranslatesSendsAndDeletes() = walk { screen ->
        screen.openStarlight()
        screen.tap("Search")
        screen.type("#1", "tour")
        screen.tap("Search icon")
        val found = screen.until("Hello everyone, the tour starts soon!")
        assertTrue(found, "Hello everyone, the tour starts soon!" in found)
        screen.tap("Translate message") // the found message's: the newest text shown
        assertTrue(screen.text(), "[en] Hello everyone, the tour starts soon!" in screen.until("[en] Hello"))
        screen.tap("Open menu") // closes the search: the latest messages again
        screen.until("See you in Seoul!") // the member's own

        screen.type("Write a message", "First hello")
        screen.tap("Send")
        screen.type("Write a message", "Second hello")
        screen.tap("Send")
        screen.type("Write a message", "   ")
        screen.tap("Send")
        screen.settle(500)
        // Three sends, but the whitespace-only text must not be stored. Of user-2's messages, the
        // list is [the earlier one, "First hello", "Second hello"], and drop(1) leaves only the
        // two just sent.
        assertEquals(listOf("First hello", "Second hello"), messages("starlight").filter { it["userId"].asString == "user-2" }
            .map { it.getAsJsonArray("contents")[0].asJsonObject["text"].asString }.drop(1))

        // an artist's message arrives with the next poll
        val m = JsonParser.parseString(
            """{"messageId":50,"channelId":"starlight","requestId":"artist-50","messageType":"NORMAL","memberType":"ARTIST",
               "userId":"artist-1","userNickname":"Mina","contents":[{"contentType":"TEXT","text":"Welcome back, all!"}],
               "deleted":false,"createdAt":"2026-03-07T20:00:00+09:00"}""",
        ).asJsonObject
        // No UI action follows: the message can only reach the screen through the app's poll,
        // which until waits for.
        area.getAsJsonArray("messages").add(m)
        val polled = screen.until("Welcome back, all!")
        // "Second hello" must still be listed, so the poll adds to the shown messages rather than
        // replacing them.
        assertTrue(polled, "Welcome back, all!" in polled && "Second hello" in polled)

        screen.tap("Second hello")
        screen.tap("Delete message")
        screen.settle(500)
        assertFalse("Second hello" in screen.text())
        // The deleted message stays in the server data with deleted set. ?.asString skips contents
        // that have no "text" field.
        assertTrue(messages("starlight").first { it.getAsJsonArray("contents")[0].asJsonObject["text"]?.asString == "Second hello" }["deleted"].asBoolean)
    }

    @Test fun longMessageShowsItsWholeTextAndItsTranslation() = walk { screen ->
        screen.openStarlight()
        // The long message sits above the first screenful, so the list is scrolled before "View
        // all" can be tapped.
        screen.swipe("up")
        screen.tap("View all")
        val text = screen.until("The whole letter ends here.")
        assertTrue(text, "The whole letter ends here." in text)
        screen.tap("Translate message")
        assertTrue(screen.text(), "[en] A long letter" in screen.until("[en] A long letter"))
        screen.tap("Translate message")
        // A second tap on the same button hides the translation again.
        assertFalse(screen.text().contains("[en] A long letter"))
    }

    @Test fun chatAlbumOpensAPhotoInTheViewerAndSavesIt() = walk { screen ->
        screen.openStarlight()
        screen.tap("Open menu")
        screen.tap("Photos and videos")
        // Counts occurrences through split: text holding the label twice splits into 3 parts, and
        // 3 − 1 = 2 thumbnails.
        assertEquals(2, screen.until("Media thumbnail").split("Media thumbnail").size - 1)
        screen.tap("Media thumbnail#2") // oldest last: the photo of Mar 3
        assertTrue(screen.text(), "2026.03.03" in screen.until("2026.03.03"))
        screen.tap("Download")
        screen.settle(1000)
        // Counts the content-resolver inserts under the primary external images URI. Exactly one
        // means the download wrote one image to the media store.
        val saved = shadowOf(context.contentResolver).insertStatements.count {
            it.uri.toString().startsWith(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString())
        }
        assertEquals(1, saved)
    }

    /** The chat album's and the media viewer's view models; [shown] gets the messages they show and the names of the other calls to their navigator. */
    private fun chatMediaViewModels(shown: MutableList<Any>): Pair<ChatAlbumViewModel, ChatMediaViewerViewModel> {
        // Builds an interface stub whose every call returns null.
        fun <T> none(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })
        // Records a one-argument showError… call by its ErrorMessage's messageId, and any other
        // call by its method name. shown therefore mixes Int ids and Strings, hence List<Any>.
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BaseNavigator::class.java)) { _, m, args ->
            shown += if (m.name.startsWith("showError") && args?.size == 1) (args[0] as ErrorMessage).messageId else m.name
            null
        } as BaseNavigator
        val chat = none(AgeVerificationApi::class.java)
        val files = none(DownloadMediaRepository::class.java)
        // Both download use cases share the one file stub.
        val downloads = DownloadMediasUseCase(DownloadMediaUseCase(files), DownloadChatMediaUseCase(files))
        // Dispatchers.Unconfined runs the view models' launched work in the calling thread until
        // it first suspends, so the navigator calls are recorded before the event call returns.
        return ChatAlbumViewModel(SavedStateHandle(), GetMessageUseCase(chat), navigator, Dispatchers.Unconfined, downloads, GetMessagesAroundUseCase(chat)) to
            ChatMediaViewerViewModel(SavedStateHandle(), GetMessageUseCase(chat), Dispatchers.Unconfined, navigator, GetMessagesAroundUseCase(chat), downloads)
    }

    @Test fun aFinishedDownloadIsToldAsSavedInTheAlbumAndTheViewer() {
        val shown = mutableListOf<Any>()
        val (album, viewer) = chatMediaViewModels(shown)
        album.handleEvent(MediaUiEvent.DownloadSuccess)
        viewer.onEvent(DownloadAction.DownloadSuccess)
        // The success notice goes through a showError… call, so it is recorded by its string id,
        // once for each view model.
        assertEquals(listOf<Any>(R.string.media_download_success, R.string.media_download_success), shown)
    }

    @Test fun theViewersStoragePermissionNoticeOpensTheDeviceSettings() {
        val shown = mutableListOf<Any>()
        chatMediaViewModels(shown).second.onEvent(DownloadAction.OpenDeviceSettings)
        // The event must reach the navigator as openAppSettings and nothing else.
        assertEquals(listOf<Any>("openAppSettings"), shown)
    }

    /**
     * fan1 has no membership, so the channel must offer a subscription in place of the message
     * input.
     */
    @Test fun nonMemberSeesTheSubscriptionBarInsteadOfTheInput() = walk(account = "account-token-fan1") { screen ->
        screen.openStarlight()
        val text = screen.until("Subscribe to talk")
        assertTrue(text, "Subscribe to talk in Starlight Lounge." in text)
        assertFalse(text, "Write a message" in text)
        screen.tap("Subscription")
        assertTrue(screen.text(), "Membership (monthly)" in screen.until("Membership (monthly)"))
    }
}
