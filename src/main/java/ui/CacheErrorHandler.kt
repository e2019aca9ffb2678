package ui

import com.naver.prismplayer.LoadOption
import errors.CodedException

/**
 * Error handler that looks for failures while playing from the playback cache.
 * On such a failure it removes the cached media entries and returns a retry result.
 */
open class CacheErrorHandler : ErrorHandler {
    override fun onError(e: Throwable, reason: Int, timeout: Long, player: Player): ErrorHandler.ErrorResult? {
        // This handles only reason 0 on a cached stream with a cache strategy other than NONE and
        // a CodedException cause with code 0. Otherwise it returns null.
        return if (reason == 0 &&
            player.getStream()?.getLoadOptions()?.contains(LoadOption.PLAYBACK_CACHE) == true &&
            player.getCacheSettings().getStrategy() != CacheStrategy.NONE &&
            e.hasCauseMatching { cause ->
                cause is CodedException && cause.code == 0
            }
        ) {
            // The configured cache key wins over the content id. If both are null, nothing is
            // removed, but the retry still happens.
            val cacheKey = player.getCacheSettings().getCacheKey()
                ?: player.getStream()?.getContentId()

            if (cacheKey != null) {
                PrismPlayerCache.removeMediaEntries(cacheKey)
            }

            ErrorHandler.retry(
                loadOptions = setOf(LoadOption.PLAYBACK_CACHE),
                extras = mapOf("EI_EXTRA_REASON" to CACHE_REASON)
            )
        } else {
            null
        }
    }

    companion object {
        const val CACHE_REASON = "CACHE"
    }
}
