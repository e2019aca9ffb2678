/*
 * Turns a download request into a downloader. It reads optional metadata from the request data,
 * builds a caching data-source chain keyed by the request id, and copies the request fields into a
 * media item. The download type comes from the metadata, or from the URI's protocol when there is
 * none, and picks the downloader class. Two types are built by reflection from a lazily filled
 * constructor table, and any failure there yields an ErrorDownloader instead of an exception.
 */
package download2

import android.net.Uri
import androidx.collection.ArrayMap
import app.datasource.buildDataSourceChain
import app.media.ContentProtection
import cache.expiring.DownloadFiles
import com.naver.prismplayer.StreamProtocol
import com.naver.prismplayer.media3.common.MediaItem
import com.naver.prismplayer.media3.common.MediaMetadata
import com.naver.prismplayer.media3.exoplayer.offline.DownloadRequest
import dash.DashDownloader
import datasource.DataSource2
import download.DownloadMeta
import download.DownloadType
import download.DownloadTypes
import hls.HlsDownloader
import offline.Downloader
import offline.ProgressiveDownloader
import preload.Loader
import java.lang.reflect.Constructor
import ui.Player2

class DownloaderFactory : offline.DownloaderFactory {

    override fun createDownloader(request: DownloadRequest): Downloader {
        // May be null; each later use falls back, so there are no connection headers, no
        // protection headers, no title, and hashing stays off.
        val downloadMeta = DownloadMeta.fromData(request.data)
        val cacheFactory = with(request) {
            // The request id is used twice: as the cache id here and as encKey for the upstream
            // chain.
            DownloadFiles.cacheDataSourceFactory(
                    id,
                    createUpstreamFactory(
                            id = id,
                            uri = uri,
                            targetConnectionInfo = downloadMeta?.headers(),
                            additionalHeaders = downloadMeta?.contentProtections()),
                    downloadMeta?.isHashEnabled() ?: false)
        }

        val mediaItem = MediaItem.Builder().apply {
            setMediaId(request.id)
            setUri(request.uri)
            setCustomCacheKey(request.customCacheKey)
            setMimeType(request.mimeType)
            setStreamKeys(request.streamKeys)
            setKeySetId(request.keySetId)
            downloadMeta?.let { downloadMeta ->
                setMediaMetadata(MediaMetadata.Builder().apply { setTitle(downloadMeta.title()) }.build())
            }
        }.build()
        // The metadata type wins. If the metadata is absent or returns no type, the URI's protocol
        // decides.
        val type = downloadMeta?.downloadType() ?: DownloadTypes.fromProtocol(StreamProtocol.fromUri(request.uri))
        return when (type) {
            DownloadType.HLS -> HlsDownloader(mediaItem, cacheFactory, Loader.executor())
            // Reflective branches pass only the media item and the metadata, which may be null, so
            // the cache factory built above is unused here. A missing table entry makes !! throw,
            // and a failed table build or constructor call also throws. runCatching turns each of
            // these into an ErrorDownloader whose download rethrows the wrapped cause.
            DownloadType.SHLS -> runCatching {
                val constructor = constructorMap[type]!!
                constructor.newInstance(mediaItem, downloadMeta)
            }.getOrElse { error ->
                ErrorDownloader(IllegalStateException("Failed to instantiate downloader for download type: $type", error))
            }

            DownloadType.PROGRESSIVE -> ProgressiveDownloader(mediaItem, cacheFactory, Loader.executor())
            DownloadType.DASH -> DashDownloader(mediaItem, cacheFactory, Loader.executor())
            /** audio-cloud 모듈 있을때만 사용 가능하도록 */
            DownloadType.AUDIO_CLOUD -> runCatching {
                val constructor = constructorMap[type]!!
                constructor.newInstance(mediaItem, downloadMeta)
            }.getOrElse { error ->
                ErrorDownloader(IllegalStateException("Failed to instantiate downloader for download type: $type", error))
            }
            // NCG is the one type that throws from here rather than returning an ErrorDownloader.
            DownloadType.NCG -> throw IllegalArgumentException("NCG is not supported.")
        }
    }

    private fun createUpstreamFactory(
            id: String,
            uri: Uri,
            targetConnectionInfo: Map<String, String>?,
            additionalHeaders: List<ContentProtection>?
    ): DataSource2.Factory {
        // Player2's instance must already be set up, since its context is read on every call. The
        // chain is built with caching on, network type capture off, and no cookie or transfer
        // listener.
        return buildDataSourceChain(
                context = Player2.Instance.get().context(),
                onTransferEndListener = null,
                targetConnectionInfo = targetConnectionInfo,
                encKey = id,
                isCache = true,
                isNetworkTypeCaptureEnabled = false,
                cookie = null,
                additionalHeaders = additionalHeaders
        )
    }

    companion object {
        const val FILE_DOWNLOADER_CLASS = "com.naver.prismplayer.offline.downloader.FileDownloader"
        const val SECURE_HLS_DOWNLOADER_CLASS = "com.naver.prismplayer.offline.downloader.SecureHlsDownloader"

        /**
         * Built on the first reflective lookup. If building throws, Kotlin's lazy keeps no value
         * and runs the builder again on the next access.
         */
        private val constructorMap by lazy { createConstructorMap() }

        private fun createConstructorMap(): Map<DownloadType, Constructor<out Downloader>> {
            val map = ArrayMap<DownloadType, Constructor<out Downloader>>()
            // A ClassNotFoundException only leaves this type out of the table; the next entry is
            // still tried.
            try {
                val clazz = FileDownloader::class.java
                map[DownloadType.AUDIO_CLOUD] = findConstructor(clazz)
            } catch (error: ClassNotFoundException) {
                // downloader class is not bundled
            }
            try {
                map[DownloadType.SHLS] = findConstructor(SecureHlsDownloader::class.java)
            } catch (error: ClassNotFoundException) {
                // downloader class is not bundled
            }
            return map
        }

        /**
         * Needs a public constructor taking (MediaItem, DownloadMeta). If it is missing, an
         * IllegalStateException escapes createConstructorMap and is caught by the reflective
         * branches.
         */
        private fun findConstructor(clazz: Class<*>): Constructor<out Downloader> = try {
            clazz.asSubclass(Downloader::class.java)
                    .getConstructor(MediaItem::class.java, DownloadMeta::class.java)
        } catch (error: NoSuchMethodException) {
            throw IllegalStateException("Downloader constructor missing", error)
        }
    }
}
