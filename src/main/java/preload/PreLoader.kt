/*
 * Preloads parts of media into a cache on Loader's threads. Each load is keyed by a caller-chosen
 * id, and the same id is used to cancel the load or to ask whether it is cached. preload clamps
 * the offset and duration before queueing a PreloadRequest, and pause and resume pass straight to
 * the Loader. The companion builds the pieces a request needs: a cache with an evictor,
 * data-source factories whose cache keys come from the id, and a listener that logs cache reads
 * and cache bypasses.
 */
package preload

import android.content.Context
import android.net.Uri
import app.logging.nelo2.Logger
import cache.Cache
import cache.CacheDataSourceFactory
import cache.CacheKeyFactory
import cache.SimpleCache
import cache.expiring.DownloadFiles
import cache.expiring.ExpiringCacheDataSource
import datasource.DataSink2
import datasource.DataSource2
import java.io.File

class PreLoader @JvmOverloads constructor(threadCount: Int = THREAD_COUNT) {
    /**
     * Sized by threadCount, which defaults to THREAD_COUNT, 2.
     */
    private val loader: Loader = Loader(threadCount)

    class CacheSourceFactory(
            private val cache: Cache,
            private val upstreamFactory: DataSource2.Factory,
            private val cacheReadDataSourceFactory: DataSource2.Factory,
            private val cacheSinkFactory: DataSink2.Factory?,
            private val cacheFlags: Int,
            private val eventListener: CacheDataSourceFactory.EventListener?,
            private val cacheKeyFactory: CacheKeyFactory,
            private val expiringCache: Long) : DataSource2.Factory {
        // Each call builds a new CacheDataSourceFactory from fresh upstream and cache-read sources
        // plus a new sink, or null when cacheSinkFactory is null. It then wraps that factory in an
        // ExpiringCacheDataSource that gets the same cache, key factory and expiringCache value.
        override fun createDataSource(): DataSource2 {
            val cacheDataSourceFactory = CacheDataSourceFactory(
                    cache,
                    upstreamFactory.createDataSource(),
                    cacheReadDataSourceFactory.createDataSource(),
                    cacheSinkFactory?.createDataSink(),
                    cacheFlags,
                    eventListener,
                    cacheKeyFactory)
            return ExpiringCacheDataSource(cache, cacheDataSourceFactory, cacheKeyFactory, expiringCache)
        }
    }

    fun cancel(id: String) {
        loader.cancel(id)
    }

    fun preload(
            id: String,
            uri: Uri,
            offsetUs: Long,
            durationUs: Long,
            dataSourceFactoryBuilder: CacheDataSourceFactory.Builder,
            verbose: Boolean = PreLoader.verbose
    ) {
        (clampToZero(offsetUs) to toUpperBound(durationUs)).let { (offsetUs1, durationUs1) ->
            loader.load(
                    PreloadRequest(
                            id,
                            uri,
                            offsetUs1,
                            durationUs1,
                            dataSourceFactoryBuilder,
                            verbose))
        }
    }

    fun isCached(id: String): Boolean {
        return loader.isCached(id)
    }

    fun pause() {
        loader.pause()
    }

    fun resume() {
        loader.resume()
    }

    private fun toUpperBound(durationUs: Long): Long {
        return when (durationUs) {
            // Long.MIN_VALUE is the one negative duration that is not raised to 0.
            Long.MIN_VALUE -> Long.MIN_VALUE
            else -> durationUs.coerceAtLeast(0)
        }
    }

    private fun clampToZero(offsetUs: Long): Long {
        return offsetUs.coerceAtLeast(0)
    }

    companion object {
        val TAG = "PreLoader.${PreLoader::class.java.simpleName}"
        /**
         * Default for preload's verbose argument. Because it is const, it cannot be switched on at
         * run time.
         */
        const val verbose = false

        class CacheEventLogger : CacheDataSourceFactory.EventListener {

            /**
             * Called when bytes have been read from the cache.
             *
             * @param cacheSizeBytes The current cache size in bytes.
             * @param cachedBytesRead The bytes that have been read from the cache.
             */
            override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                Logger.log(TAG, "[onCachedBytesRead] cachedBytesRead: $cachedBytesRead, cacheSizeBytes: $cacheSizeBytes")
            }

            /**
             * Called when the current request ignores cache.
             *
             * @param reason Why the cache is ignored.
             */
            override fun onCacheIgnored(reason: Int) {
                // Codes other than 0 and 1 keep their number; for example, 3 logs UNKNOWN(3).
                val reasonString = when (reason) {
                    0 -> "ERROR"
                    1 -> "UNSET_LENGTH"
                    else -> "UNKNOWN($reason)"
                }
                Logger.log(TAG, "[onCacheIgnored] $reasonString")
            }
        }

        private fun createCacheEventListener(): CacheDataSourceFactory.EventListener {
            return CacheEventLogger()
        }

        fun createSourceFactory(
                cache: Cache,
                upstreamFactory: DataSource2.Factory,
                id: String,
                enableCaching: Boolean = true,
                segmentSize: Long = 5242880L,
                flags: Int = 2,
                expiringCache: Long = 0L,
                enableHash: Boolean = false
        ): DataSource2.Factory {
            // Made once and shared by the write sink and the CacheSourceFactory, so writing and
            // reading use the same key factory.
            val cacheKeyFactory = DownloadFiles.cacheKeyFactory(id, enableHash)
            return CacheSourceFactory(
                    cache,
                    upstreamFactory,
                    DownloadFiles.cacheReadDataSourceFactory(),
                    if (enableCaching) DownloadFiles.cacheWriteDataSinkFactory(cache, cacheKeyFactory, expiringCache, segmentSize) else null,
                    flags,
                    createCacheEventListener(),
                    cacheKeyFactory,
                    expiringCache)
        }

        /**
         * Unlike createSourceFactory, this returns an unbuilt builder with no flags, event
         * listener or expiring wrapper; preload accepts this builder type.
         */
        fun createCacheDataSourceFactory(
                cache: Cache,
                upstreamFactory: DataSource2.Factory,
                id: String,
                segmentSize: Long = 5242880L,
                expiringCache: Long = 0L,
                enableHash: Boolean = false
        ): CacheDataSourceFactory.Builder {
            val cacheKeyFactory = DownloadFiles.cacheKeyFactory(id, enableHash)
            return CacheDataSourceFactory.Builder()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheKeyFactory(cacheKeyFactory)
                    .setCacheWriteDataSinkFactory(DownloadFiles.cacheWriteDataSinkFactory(cache, cacheKeyFactory, expiringCache, segmentSize))
                    .setCacheReadDataSourceFactory(DownloadFiles.cacheReadDataSourceFactory())
        }

        fun createCache(
                context: Context,
                cacheDirectory: File,
                minFreeBytes: Long,
                maxBytes: Long,
                callback: (() -> Unit)? = null
        ): Cache {
            // The directory is prepared before SimpleCache opens it. The evictor gets
            // minFreeBytes, maxBytes and the optional callback.
            CacheDirectory.prepare(cacheDirectory)
            return SimpleCache(
                    cacheDirectory,
                    CacheEvictor(minFreeBytes, maxBytes, callback),
                    DownloadFiles.databaseProvider(context))
        }

        const val THREAD_COUNT = 2
    }
}
