/*
 * Wraps the media service's getMediaUrl call as a use case; unlike the other album use cases, it
 * takes the album id as a String.
 */
package app.album.usecase

import age.verification.Result
import app.media.api.MediaService
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAlbumUrlUseCase @Inject constructor(private val albumRepository: MediaService): SuspendUseCase<String, Result<String>>() {

    override suspend fun build(arg:String) = invoke(arg)

    override suspend operator fun invoke(albumId: String) =
        albumRepository.getMediaUrl(albumId)

}
