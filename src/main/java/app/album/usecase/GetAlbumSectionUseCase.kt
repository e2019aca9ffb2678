/*
 * Builds the album section list and flags albums with recent updates. Sections come from the media
 * service, and empty ones are dropped. Each album's selected flag is set in place from its
 * updatedAt and a per-album count, which is fetched one album at a time.
 */
package app.album.usecase

import age.verification.Result
import app.config.AppConfig
import app.media.api.MediaService
import app.model.Section
import app.usecase.NoParams
import app.usecase.SuspendUseCase
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class  GetAlbumSectionUseCase @Inject constructor(
    private val albumRepository: MediaService,
): SuspendUseCase<NoParams, Result<List<Section>>>() {

    override suspend fun build(arg: NoParams): Result<List<Section>> {
        val allAlbumsResult = albumRepository.getAllAlbumSections()
        val allAlbums = when (allAlbumsResult) {
            is Result.Error -> return Result.Error(allAlbumsResult.throwable)
            is Result.Success ->allAlbumsResult.value
        }.filter { it.albums.isNotEmpty() }

        allAlbums.forEach { section ->
            section.albums.forEach { album ->

                val watchedTime = albumRepository.getMediaCount(album.albumId)
                // The count is read as epoch milliseconds; zero or less means there is no latest
                // image.
                val latestImage =
                    if (watchedTime > 0L) Date(watchedTime)
                    else null

                album.selected = isRecentlyUpdated(
                    updatedAt = album.updatedAt,
                    latestImage = latestImage
                )
            }
        }
        return Result.Success(allAlbums)
    }

    fun isRecentlyUpdated(updatedAt: Date?, latestImage: Date?): Boolean {
        if (updatedAt == null) return false
        val now = Calendar.getInstance()
        val cutoff = now.apply { timeInMillis -= cacheDurationMillis }.time
        // True only when the update falls inside the window and no latest image is newer. For
        // example, with the one-hour window, an update from 30 minutes ago beats an image from two
        // hours ago.
        return updatedAt.after(cutoff) && (latestImage == null || latestImage.before(updatedAt))
    }

    companion object {
        val cacheDurationMillis = if(AppConfig.isDebug) 72 * 3600 * 1000L else 1 * 3600 * 1000L
    }

}
