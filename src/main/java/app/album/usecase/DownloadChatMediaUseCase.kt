package app.album.usecase

import age.verification.Result
import app.media.api.DownloadMediaRepository
import app.model.DownloadItem
import app.model.MediaType
import app.usecase.SuspendUseCase
import javax.inject.Inject

/** Saves one chat attachment to the gallery; a video is named after its attachment id. */
class DownloadChatMediaUseCase @Inject constructor(
    private val downloadMediaRepository: DownloadMediaRepository,
) : SuspendUseCase<DownloadItem, Result<Unit>>() {
    override suspend fun buildSuspend(arg: DownloadItem): Result<Unit> =
        if (arg.mediaType == MediaType.VIDEO) downloadMediaRepository.downloadChatVideo(arg.mediaUrl, arg.id, arg.mimeType)
        else downloadMediaRepository.downloadPhoto(arg.mediaUrl)
}
