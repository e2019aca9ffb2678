/*
 * Records that an album was watched by storing its id with the current time in milliseconds
 * through the preferences data source; build and markWatched share this path and return nothing.
 */
package app.album.usecase

import preferences.PhoningPreferencesDataSource as ZenvarexPreferencesDataSource
import app.usecase.SuspendUseCase
import java.util.Calendar
import javax.inject.Inject

class WatchedAlbumUseCase @Inject constructor(
    private val zenvarexPreferencesDataSource: ZenvarexPreferencesDataSource,

):SuspendUseCase<Long, Unit>() {

    override suspend fun build(arg:Long) = markWatched(arg)

    suspend fun markWatched(albumId:Long) {
        zenvarexPreferencesDataSource.markWatched(albumId,
            Calendar.getInstance().timeInMillis)
    }

}
