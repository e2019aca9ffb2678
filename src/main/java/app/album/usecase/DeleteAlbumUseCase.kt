/*
 * Wraps the media service's getMediaById call as a use case; build and delete both pass the album
 * id straight to it.
 */
package app.album.usecase

import age.verification.Result
import app.media.api.MediaService
import app.usecase.SuspendUseCase
import javax.inject.Inject

class DeleteAlbumUseCase @Inject constructor(
    private val albumRepository: MediaService,
): SuspendUseCase<Long, Result<Unit>>() {
    override suspend fun build(arg: Long) = delete(arg)

    suspend fun delete(albumId: Long) = albumRepository.getMediaById(albumId)

}
