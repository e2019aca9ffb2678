/*
 * Holds download tuning values with defaults. ApplyConfigAction copies the parallel-download limit
 * and minimum retry count onto the manager.
 */
package download

public data class DownloadConfig(
    val maxParallelDownloads: Int = DEFAULT_MAX_PARALLEL_DOWNLOADS,
    val minRetryCount: Int = DEFAULT_MIN_RETRY_COUNT,
    val progressUpdateIntervalMillis: Long = DEFAULT_PROGRESS_UPDATE_INTERVAL_MILLIS,
) {

    public companion object {
        public const val DEFAULT_MAX_PARALLEL_DOWNLOADS: Int = 3

        public const val DEFAULT_MIN_RETRY_COUNT: Int = 5

        public const val DEFAULT_PROGRESS_UPDATE_INTERVAL_MILLIS: Long = 1000L
    }
}
