/*
 * Robolectric tests of the player manager on its own: a video is loaded and played, its quality
 * options reach the manager's state, an audio file is seeked, and a failed load ends in the error
 * state. Before each test a pass-through H.264 decoder is added to Robolectric's codec list and
 * codec shadows, so video can be decoded. The manager runs on a main-dispatcher scope, so its
 * coroutines and the player advance only as runUntil idles the main looper. After each test the
 * manager is released before the scope is cancelled.
 */
package co.evlera.zenvarex.player

import androidx.compose.runtime.snapshots.Snapshot
import app.pip.PlayerSource
import co.evlera.zenvarex.support.Backend
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import zenvarex.player.ZenvarexPlayerManager
import zenvarex.player.ZenvarexPlayerStatus

@RunWith(RobolectricTestRunner::class)
class ZenvarexPlayerManagerTest {
    @get:Rule val backend = Backend()

    private companion object {
        // The same name ties the codec list entry to the ShadowMediaCodec config below; if the
        // names differed, the listed decoder would have no behaviour to create.
        const val DECODER = "test.video.avc"
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others; under Robolectric,
     * Dispatchers.Main runs on the shadowed main looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val manager = ZenvarexPlayerManager(scope)

    /**
     * The test machine has no video decoder: one for H.264 that passes the samples through is
     * registered with Robolectric's codec shadows, as a device would offer one. ExoPlayer keeps the
     * decoders it found for the JVM: a video played earlier without this one (the album's) is forgotten.
     */
    @Before fun addVideoDecoder() {
        MediaCodecUtil.clearDecoderInfoCache()
        // The format, profile and level that the decoder declares it can handle; a stream beyond
        // them would not match this decoder.
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        val level = MediaCodecInfo.CodecProfileLevel().apply {
            profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
            level = MediaCodecInfo.CodecProfileLevel.AVCLevel51
        }
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(format)
            .setIsEncoder(false)
            .setProfileLevels(arrayOf(level))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
            .build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(DECODER).setIsEncoder(false).setCapabilities(capabilities).build(),
        )
        // Input and output buffers are 100_000 bytes each; the callback copies every input buffer
        // to the output unchanged, so the samples pass straight through.
        ShadowMediaCodec.addDecoder(DECODER, ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
    }

    @After fun tearDown() {
        // The player is released while the scope is still active; only then are the scope's
        // remaining coroutines cancelled.
        manager.release()
        scope.cancel()
    }

    /** Drives the main looper (and with it ExoPlayer's clock) until [done] holds. */
    private fun runUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (done()) return
            // The message also carries the player's error, so a load that times out shows why it
            // failed.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (state ${manager.playerState}, error ${manager.player?.error})" }
            Thread.sleep(2)
        }
    }

    private fun load(name: String, autoPlay: Boolean = false) {
        // The player is attached before a source is loaded; with autoPlay false, a test starts
        // playback itself with play().
        manager.attachPlayer()
        manager.loadSource(PlayerSource.Uri(backend.server.baseUrl() + "media/" + name), autoPlay = autoPlay)
    }

    @Test fun aVideoUrlIsLoadedAndPlayed() {
        load("sample.mp4")
        runUntil("loaded") { manager.isLoadedState }
        manager.play()
        runUntil("playing") { manager.isPlaying }
        assertEquals(ZenvarexPlayerStatus.PLAYING, manager.playerStatus)
        runUntil("progress") { manager.position > 0 }
    }


    @Test fun theVideoQualitiesReachTheUiState() {
        load("sample.mp4")
        runUntil("loaded") { manager.isLoadedState }
        runUntil("qualities") { manager.resolutionOptions.isNotEmpty() }
        // The sample video gives exactly one quality, named 120P, and it is the selected one.
        assertEquals(listOf("120P"), manager.resolutionOptions.map { it.name })
        assertEquals(manager.resolutionOptions[0], manager.currentResolution)
        assertTrue(manager.isSeekable)
    }

    @Test fun seekingMovesThePosition() {
        load("sample.m4a", autoPlay = true)
        runUntil("playing") { manager.isPlaying }
        // seekToMillis returns true when the seek is accepted; the position then reaches at least
        // 1500 ms.
        assertTrue(manager.seekToMillis(1_500))
        runUntil("position after seek") { manager.position >= 1_500 }
    }

    @Test fun aMissingMediaEndsInTheErrorState() {
        // A URL the server cannot serve, so the load fails and the manager's status becomes ERROR.
        load("missing.mp4", autoPlay = true)
        runUntil("error") { manager.isErrorState }
        assertEquals(ZenvarexPlayerStatus.ERROR, manager.playerStatus)
    }
}
