/*
 * Downloads one URI over HTTP into a local file, appending to any partial file so an interrupted
 * download resumes where it stopped. download opens the source, streams it in fixed-size chunks
 * while reporting progress, then checks an optional MD5 checksum; cancel sets a flag that the read
 * loop polls, and remove deletes the file.
 */
package download2

import Ah.DataSpec
import Ah.HttpDataSource
import Rh.Downloader
import android.net.Uri
import app.datasource.DataSources
import com.naver.prismplayer.media3.common.MediaItem
import crypto.fileMd5
import download.DownloadMeta
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class FileDownloader(
    val uri: Uri,
    val outputFile: File,
    val checksum: String? = null,
    val dataSourceFactory: HttpDataSource.Factory = DataSources.createHttpDataSourceFactory(),
    val requestHeaders: Map<String, String> = emptyMap()
) : Downloader {

    /**
     * Prefers the media item's URI over the metadata's; the metadata file, and the metadata URI
     * when the item has none, must be non-null or this throws.
     */
    constructor(mediaItem: MediaItem, downloadMeta: DownloadMeta) : this(
        mediaItem.localConfiguration?.uri ?: downloadMeta.uri!!,
        downloadMeta.file!!,
        downloadMeta.checksum
    )

    private val cancelled = AtomicBoolean(false)

    // Resumes from the end of an already existing output file.
    private val request: DataSpec get() = DataSpec.Builder()
        .setUri(uri)
        .setHttpRequestHeaders(requestHeaders)
        .also { if (outputFile.exists()) it.i(outputFile.length()) }
        .build()

    @Throws(IOException::class)
    override fun download(listener: Downloader.ProgressListener?) {
        var dataSource: HttpDataSource? = null
        try {
            dataSource = dataSourceFactory.createDataSource()
            // The probe must run before the length reads below, because a rejected resume offset
            // deletes the file and the count then restarts from zero.
            val contentLength = dataSource.probeContentLength()
            // With 1000 bytes on disk and 4000 reported, the total is 5000; an unknown length
            // stays -1.
            var totalBytes = if (contentLength == -1L) -1L else outputFile.length() + contentLength

            if (outputFile.exists().not()) {
                outputFile.parentFile?.mkdirs()
                outputFile.createNewFile()
            }

            BufferedOutputStream(FileOutputStream(outputFile, true), BUFFER_SIZE).use {
                val buffer = ByteArray(BUFFER_SIZE)
                var downloadedBytes = outputFile.length()
                do {
                    val delta = dataSource.read(buffer, 0, BUFFER_SIZE)
                    // A non-positive read count ends the stream; cancellation is checked after the
                    // read, so one more chunk may be fetched but is not written.
                    if (delta <= 0 || cancelled.get()) break
                    downloadedBytes += delta
                    it.write(buffer, 0, delta)
                    listener?.notifyProgress(totalBytes, downloadedBytes)
                } while (delta > 0 && cancelled.get().not())
                it.flush()
            }

            // Skipped after cancellation because the file is incomplete; on mismatch the file is
            // deleted so the next attempt starts over instead of resuming bad data.
            if (cancelled.get().not() && checksum.isNullOrEmpty().not() && checksum != outputFile.fileMd5()) {
                outputFile.delete()
                throw IOException("MD5 checksum mismatch.")
            }
        } catch (e: Exception) {
            // Other exceptions are wrapped so callers only see IOException, interruption or
            // cancellation.
            if (e is IOException || e is InterruptedException || e is CancellationException) {
                throw e
            } else {
                throw IOException(e)
            }
        } finally {
            runCatching { dataSource?.close() }
        }
    }

    override fun cancel() {
        cancelled.set(true)
    }

    override fun remove() {
        outputFile.delete()
    }

    private fun Throwable.isRangeNotSatisfiable() =
        this is HttpDataSource.InvalidResponseCodeException && responseCode == HTTP_RANGE_NOT_SATISFIABLE

    private fun Downloader.ProgressListener.notifyProgress(totalBytes: Long, downloadedBytes: Long) {
        // 2500 of 5000 bytes gives 50; an unknown total gives -1 and a zero total gives 0 instead
        // of dividing by zero.
        onProgress(totalBytes, downloadedBytes, when {
            totalBytes == -1L -> -1f
            totalBytes == 0L -> 0f
            else -> (downloadedBytes * 100f) / totalBytes
        })
    }

    /**
     * Only an HTTP 416 is recovered, and only once; any other failure, or a failure of the retry,
     * reaches the caller.
     */
    private fun HttpDataSource.probeContentLength(): Long {
        try {
            return open(request)
        } catch (e: Throwable) {
            if (e.isRangeNotSatisfiable().not()) {
                throw e
            } else {
                // The resume offset is not satisfiable; drop the partial file and start over.
                outputFile.delete()
                return open(request.buildUpon().i(0).h(-1L).build())
            }
        }
    }

    companion object {
        const val BUFFER_SIZE = 8 * 1024

        const val HTTP_RANGE_NOT_SATISFIABLE = 416
    }
}
