/*
 * Builds a file download whose URI and MD5 checksum come from the download link parsed out of the
 * media item's URI, and forwards download, cancel and remove to it unchanged.
 */
package download2

import Rh.Downloader
import android.net.Uri
import app.media.DrmType
import app.util.StringUtils
import cache.expiring.DownloadFiles
import com.naver.prismplayer.media3.common.MediaItem
import crypto.parseDownloadLink
import download.DownloadMeta
import java.io.IOException
import ui.Player2

class MediaDownloader(mediaItem: MediaItem, downloadMeta: DownloadMeta) : Downloader {
    /**
     * Without a parsable link the URI is empty; a missing metadata file falls back to the secure
     * VOD download file for the item's media id.
     */
    private val fileDownloader = FileDownloader(
        mediaItem.localConfiguration?.uri?.let(::parseDownloadLink)?.first?.let { StringUtils.toUri(it) } ?: Uri.EMPTY,
        downloadMeta.file
            ?: DownloadFiles.getDownloadFile(Player2.Instance.get().application, DrmType.SECURE_VOD, mediaItem.mediaId),
        mediaItem.localConfiguration?.uri?.let(::parseDownloadLink)?.second ?: downloadMeta.checksum
    )

    @Throws(IOException::class)
    override fun download(listener: Downloader.ProgressListener?) {
        fileDownloader.download(listener)
    }

    override fun cancel() {
        fileDownloader.cancel()
    }

    override fun remove() {
        fileDownloader.remove()
    }

}
