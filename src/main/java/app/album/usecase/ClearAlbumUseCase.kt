/*
 * Wraps the media service's getMediaSummary call as a use case; build and clear both pass the
 * album id straight to it.
 */
package app.album.usecase

import age.verification.Result
import app.media.api.MediaService
import app.usecase.SuspendUseCase
import javax.inject.Inject

class ClearAlbumUseCase @Inject constructor(
    private val albumRepository: MediaService
): SuspendUseCase<Long, Result<Unit>>() {
    override suspend fun build(arg: Long) = clear(arg)

    suspend fun clear(albumId: Long) = albumRepository.getMediaSummary(albumId)
}
