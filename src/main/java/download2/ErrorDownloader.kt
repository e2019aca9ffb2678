/*
 * Takes the place of a downloader that could not be built. download always throws the stored
 * error, while cancel and remove do nothing.
 */
package download2

import androidx.media3.exoplayer.offline.Downloader

class ErrorDownloader(throwable: Throwable) : Downloader {

    val error: Throwable = throwable

    constructor(message: String) : this(IllegalStateException(message))

    /**
     * Every download rethrows the same stored error.
     */
    override fun download(listener: Downloader.ProgressListener?) {
        throw error
    }

    override fun cancel() = Unit

    override fun remove() = Unit
}
