/*
 * Checks two media address paths against the backend rule's server. The playback address a video
 * item gets must answer over a plain HttpURLConnection. MediaSourceFetcher must save a photo both
 * from a data URL and from an HTTP address. Each test builds its own NetworkStack and closes it
 * through use.
 */
package co.evlera.zenvarex.album

import age.verification.Result
import android.provider.MediaStore
import app.album.usecase.GetAlbumUrlUseCase
import app.album.usecase.MediaSourceFetcher
import app.media.data.AlbumRepositoryImpl
import app.media.data.DownloadMediaRepositoryImpl
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaAddressTest {
    @get:Rule val backend = Backend()

    /** The video item asks for its playback address; the stand-in serves a playable video there. */
    @Test fun albumVideoGetsAPlayableAddress() = NetworkStack().use { stack ->
        runBlocking { stack.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan2")) }

        // The media id goes in as the string "125", and the Success value is the address itself.
        val url = runBlocking { GetAlbumUrlUseCase(AlbumRepositoryImpl(stack.dataSource, stack.preferences)).build("125") }

        val address = (url as Result.Success).value
        val connection = URL(address).openConnection() as HttpURLConnection
        // Status and content type come from a real connection, so the address must be reachable
        // from the test JVM.
        assertEquals(listOf(200, "video/mp4"), listOf(connection.responseCode, connection.contentType))
    }

    /** The fan page saves a photo given inline (data URL) or by its address, both to the gallery. */
    @Test fun fanPagePhotosAreSavedFromDataAndAddress() = NetworkStack().use { stack ->
        val download = MediaSourceFetcher(DownloadMediaRepositoryImpl(stack.dataSource, stack.device))
        // Reads the image relative to the working directory and encodes it with NO_WRAP, so the
        // data URL holds no line breaks.
        val png = android.util.Base64.encodeToString(java.io.File("stubs/backend/media/album_red.png").readBytes(), android.util.Base64.NO_WRAP)

        val results = runBlocking {
            listOf(download.buildSuspend("data:image/png;base64,$png"), download.buildSuspend(backend.server.baseUrl() + "media/album_blue.png"))
        }

        // Both sources report Success(Unit), and exactly two inserts land in the images
        // collection.
        assertEquals(listOf(Result.Success(Unit), Result.Success(Unit)), results)
        val saved = shadowOf(stack.context.contentResolver).insertStatements.map { it.uri.toString() }
        val images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()
        assertEquals(2, saved.count { it.startsWith(images) })
    }
}
