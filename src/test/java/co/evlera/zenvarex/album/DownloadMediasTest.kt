/*
 * Tests gallery saving beneath the screens. The album repository supplies media items, and
 * DownloadMediasUseCase runs them through DownloadMediaRepositoryImpl and the stack's device. Each
 * save shows up as an insert on the shadow content resolver. The DownloadState flow is collected
 * to its end, and only its last state is checked. The other two tests call the device save and the
 * data URL path directly, without logging in.
 */
package co.evlera.zenvarex.album

import age.verification.Result
import android.provider.MediaStore
import app.album.usecase.DownloadChatMediaUseCase
import app.album.usecase.DownloadMediaUseCase
import app.album.usecase.DownloadMediasUseCase
import app.media.data.AlbumRepositoryImpl
import app.media.data.DownloadMediaRepositoryImpl
import app.model.DownloadState
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import feature.media.uimodel.toMediaItemUiModelFromStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saving album media to the gallery: each file lands in MediaStore; a missing one is listed for retry. */
@RunWith(RobolectricTestRunner::class)
class DownloadMediasTest {
    @get:Rule val backend = Backend()

    @Test fun twoMediaAreSavedAndAMissingOneIsReported() = NetworkStack().use { stack ->
        runBlocking { stack.dataSource.logIn(LoginRequest("FCM", "push-1", "account-token-fan2")) }
        // First three media of album 2. The third is then pointed at a file the server does not
        // have.
        val page = runBlocking { AlbumRepositoryImpl(stack.dataSource, stack.preferences).getMediasBy(albumId = 2L, limit = 3) }
        val items = (page as Result.Success).value.getItems().map { it.toMediaItemUiModelFromStream(isSelected = true) }
        val missing = items[2].copy(mediaUrl = backend.server.baseUrl() + "media/gone.png")
        val repository = DownloadMediaRepositoryImpl(stack.dataSource, stack.device)
        val download = DownloadMediasUseCase(DownloadMediaUseCase(repository), DownloadChatMediaUseCase(repository))

        // toList waits for the flow to complete before any assertion runs.
        val states = runBlocking { download.buildObservable(DownloadMediasUseCase.Params(false, 0, items.take(2) + missing)).toList() }

        val end = states.last() as DownloadState.CompleteWithError
        // Three were attempted and two saved. The failure list holds exactly the altered copy,
        // compared by equality.
        assertEquals(listOf(3, 2), listOf(end.total, end.downloadedItems))
        assertEquals(listOf(missing), end.failureItems)
        val saved = shadowOf(stack.context.contentResolver).insertStatements
            .filter { it.uri.toString().startsWith(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()) }
        assertEquals(listOf("image/png", "image/png"), saved.map { it.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE) })
    }

    @Test fun aPhotoWhoseCopyFailsGivesAnErrorResult() = NetworkStack().use { stack ->
        val full = object : InputStream() { override fun read(): Int = throw IOException("No space left on device") }

        val result = runBlocking { stack.device.saveImage(full, "image/png") }

        // The failure comes back as Result.Error carrying the IOException rather than being
        // thrown.
        assertTrue((result as Result.Error).error is IOException)
    }

    @Test fun aPngFromADataUrlIsSavedAsAPng() = NetworkStack().use { stack ->
        val repository = DownloadMediaRepositoryImpl(stack.dataSource, stack.device)

        // The call's result is ignored; the check is on the last insert's MIME type, which must
        // match the data URL's type.
        runBlocking { repository.downloadBase64Photo("data:image/png;base64,iVBORw0KGgo=") }

        val saved = shadowOf(stack.context.contentResolver).insertStatements.last()
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }
}
