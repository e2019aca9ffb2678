/*
 * Tries the wrapped factories in iteration order and returns the first downloader that is not an
 * error downloader; thrown and returned failures are both recorded so later factories still get a
 * chance.
 */
package download2

import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.offline.DownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest

class FallbackDownloaderFactory(
    private val factories: Iterable<DownloaderFactory>
) : DownloaderFactory {
    override fun createDownloader(request: DownloadRequest): Downloader {
        lateinit var throwable: Throwable
        for (factory in factories) {
            try {
                val downloader = factory.createDownloader(request)
                if (downloader is ErrorDownloader) {
                    throwable = downloader.error
                } else {
                    return downloader
                }
            } catch (e: Throwable) {
                throwable = e
            }
        }
        // Carries only the last recorded failure; earlier ones are dropped.
        return ErrorDownloader(throwable)
    }
}
