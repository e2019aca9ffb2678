/*
 * Robolectric tests that run the player service with a real player: a started background session
 * with its media notification, that notification's pause and close actions, loss of audio focus,
 * and a bound screen that shares the service's player. Each test reruns the player initializer,
 * creates the service without starting it, and destroys it afterwards. playInBackground is the
 * common path. It loads an episode from the Backend rule's server on the service's manager, starts
 * the session and hands the recorded start intent to the service. It then polls with runUntil
 * until the manager and the media session both report playing.
 */
package co.evlera.zenvarex.player

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import app.background.MediaControlSession
import app.injection.PlayerServiceConnection
import app.pip.PlayerSource
import co.evlera.zenvarex.feature.player.PlayerInitializer
import co.evlera.zenvarex.feature.player.service.PlayerService
import co.evlera.zenvarex.support.Backend
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import zenvarex.player.ZenvarexPlayerManager

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    @get:Rule val backend = Backend()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ServiceController<PlayerService>
    /**
     * Reading this before createService has run throws, because controller is lateinit.
     */
    private val service get() = controller.get()
    private val manager: ZenvarexPlayerManager get() = service.requirePlayer()

    @Before fun createService() {
        // androidx.startup keeps its first results for the whole JVM: the player start of app start
        // runs again for this test's Application.
        PlayerInitializer().create(app)
        // create() runs only onCreate; onStartCommand waits until playInBackground delivers the
        // start intent.
        controller = Robolectric.buildService(PlayerService::class.java).create()
    }

    @After fun destroyService() {
        // Runs the service's onDestroy after every test, whether it passed or failed.
        controller.destroy()
    }

    /**
     * Each round flushes Compose snapshot writes to their observers, advances the main looper's
     * clock by 10 ms running what falls due, then tests done. done is checked before the 20 s
     * wall-clock limit, so a condition met in the last round still passes; the 2 ms sleep leaves
     * time to threads off the main looper.
     */
    private fun runUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (state ${manager.playerState})" }
            Thread.sleep(2)
        }
    }

    /** Plays an episode on the service's player and starts the background session as the podcast player does. */
    private fun playInBackground() {
        manager.attachPlayer()
        manager.loadSource(
            PlayerSource.Uri(backend.server.baseUrl() + "media/sample.m4a", title = "Episode 1"),
            autoPlay = true,
        )
        // The loaded source must already count as a valid session before startSession is called.
        assertTrue(PlayerService.isValidSession())
        PlayerService.startSession(app)
        // Robolectric records the service start that startSession asks for instead of running it;
        // the recorded intent goes to onStartCommand with flags 0 and start id 1.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        // The manager and the media session update separately, so both are waited for.
        runUntil("playing") { manager.isPlaying && playbackState() == PlaybackStateCompat.STATE_PLAYING }
    }

    /**
     * The cast also fails while no session exists for 100, so this is usable only after
     * startSession.
     */
    private fun session() = service.session(100) as MediaControlSession<*>

    /**
     * Null until the media session has a playback state; runUntil conditions then stay false and
     * keep polling.
     */
    private fun playbackState() = session().mediaSession.controller.playbackState?.state

    private fun notification(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(123)

    @Test fun theServicePlaysAnEpisodeInTheBackgroundUntilStopped() {
        playInBackground()
        assertEquals("Episode 1", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // A position above 0 shows that the clock advanced while playing, not only that the state
        // changed.
        runUntil("progress") { manager.player!!.currentPosition > 0 }

        PlayerService.stopAllSessions(app)
        assertNull(service.session(100))
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun theNotificationButtonsPauseAndClose() {
        playInBackground()
        // actions[0] is the play/pause toggle; after pausing it shows the play icon, which is
        // checked by its resource name.
        val playPause = notification().actions[0]
        playPause.actionIntent.send()
        runUntil("paused") { manager.isPaused && playbackState() == PlaybackStateCompat.STATE_PAUSED }
        assertEquals(app.resources.getResourceEntryName(notification().actions[0].icon), "player_ic_play")

        notification().actions[1].actionIntent.send()
        // Runs whatever the close action left queued on the main looper before the session is
        // checked.
        ShadowLooper.idleMainLooper()
        assertNull(service.session(100))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun losingAudioFocusPausesThePlayback() {
        playInBackground()
        // The most recent focus request, made when playback started; calling its listener with
        // AUDIOFOCUS_LOSS acts as another app taking focus for good.
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        runUntil("paused") { manager.isPaused && playbackState() == PlaybackStateCompat.STATE_PAUSED }
        assertFalse(manager.isPlaying)
    }

    @Test fun aBoundScreenPlaysThroughTheServicesPlayerUntilSessionsStop() {
        // onBind is called directly and its binder is registered with the shadow, so the
        // bindService behind bindConnection hands that binder to the connection.
        val binder = service.onBind(Intent(app, PlayerService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), binder)
        var bound: ZenvarexPlayerManager? = null
        val connection = PlayerServiceConnection { bound = it?.component }
        PlayerService.bindConnection(app, connection)
        // Delivers the queued connection callback; the connection keeps the binder's component.
        ShadowLooper.idleMainLooper()
        assertSame(manager, bound)

        PlayerService.stopAllSessions(app)
        // stopAllSessions also unbinds this connection.
        assertTrue(connection in shadowOf(app).unboundServiceConnections)
    }
}
