/*
 * Wraps the media service's getAlbumBy call as a use case; build and getAlbum both return its
 * Result for the given album id.
 */
package app.album.usecase

import age.verification.Result
import app.media.api.MediaService
import app.model.Album
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAlbumUseCase @Inject constructor(
    private val albumRepository: MediaService
): SuspendUseCase<Long, Result<Album>>() {
    override suspend fun build(arg: Long) = getAlbum(arg)

    suspend fun getAlbum(albumId: Long) = albumRepository.getAlbumBy(albumId)
}
