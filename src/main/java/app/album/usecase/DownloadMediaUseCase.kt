package app.album.usecase

import age.verification.Result
import app.media.api.DownloadMediaRepository
import app.model.DownloadItem
import app.model.MediaType
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** Saves one album media to the gallery: a video as a video, an image or GIF as a photo. */
class DownloadMediaUseCase @Inject constructor(
    private val downloadMediaRepository: DownloadMediaRepository,
) : SuspendUseCase<DownloadItem, Result<Unit>>() {
    override suspend fun buildSuspend(arg: DownloadItem): Result<Unit> =
        if (arg.mediaType == MediaType.VIDEO) downloadMediaRepository.downloadVideo(arg.mediaUrl, arg.mimeType)
        else downloadMediaRepository.downloadPhoto(arg.mediaUrl)
}
