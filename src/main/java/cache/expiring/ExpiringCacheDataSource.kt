package cache.expiring

import datasource.DataSource
import datasource.DataSpec
import datasource.TransferListener
import cache.Cache
import cache.CacheDataSource
import cache.CacheKeyFactory
import android.net.Uri
import app.logging.nelo2.Logger
import java.io.IOException

/**
 * Wraps a CacheDataSource and drops expired cached content on open. Every other call is forwarded
 * unchanged.
 */
public class ExpiringCacheDataSource(
    private val cache: Cache,
    private val cacheDataSource: CacheDataSource,
    private val cacheKeyFactory: CacheKeyFactory,
    private val expirationTimeMillis: Long,
) : DataSource {

    /**
     * Try 'open' writing data from upstream to cache. <br/>
     * If the lastModifiedTime of the cached content is earlier than 'expirationTimeMillis', it will be deleted from cache. <br/>
     * Then act as original 'open'. <br/>
     *
     * @throws IOException See [CacheDataSource.open] 'throws' documentation.
     */
    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        val cacheKey = cacheKeyFactory.buildCacheKey(dataSpec)
        val contentMetadata = cache.getContentMetadata(cacheKey)
        val lastModifiedTime = CacheHelper.lastModifiedTime(contentMetadata)

        // Expiry runs only when expirationTimeMillis is positive, so zero or a negative value
        // turns it off. The value is an absolute cutoff compared directly with the cached
        // content's last-modified time, not a duration. For example, a cutoff of 1000 removes
        // content last modified at 900 but keeps content modified at 1000.
        if (expirationTimeMillis > 0L && lastModifiedTime < expirationTimeMillis) {
            Logger.debug(
                TAG,
                "[open] Cache expired. " +
                        "key: $cacheKey, " +
                        "lastModifiedTime: $lastModifiedTime -> $expirationTimeMillis"
            )
            // Removal happens before delegating, so the open below cannot serve the expired entry.
            CacheHelper.removeFromCache(cache, cacheKey)
        }

        return cacheDataSource.open(dataSpec)
    }

    override fun addTransferListener(transferListener: TransferListener) {
        return cacheDataSource.addTransferListener(transferListener)
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return cacheDataSource.read(buffer, offset, readLength)
    }

    override fun getUri(): Uri? {
        return cacheDataSource.uri
    }

    @Throws(IOException::class)
    override fun close() {
        cacheDataSource.close()
    }

    companion object {
        private const val TAG = "ExpiringCacheDataSource"
    }
}
