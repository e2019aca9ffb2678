package download2

import offline.Downloader

class ErrorDownloader(throwable: Throwable) : Downloader {

    val error: Throwable = throwable

    constructor(message: String) : this(IllegalStateException(message))

    /**
     * Every start rethrows the same stored error.
     */
    override fun start(listener: Downloader.Listener?) {
        throw error
    }

    override fun cancel() = Unit

    override fun remove() = Unit
}
