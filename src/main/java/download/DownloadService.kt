/*
 * Base class for the download foreground service that wraps the base service's lifecycle calls, so
 * exceptions thrown there are caught instead of propagating. Every constructor rejects a zero
 * notification id and keeps the id for its own fallback startForeground call. If base setup
 * throws, onCreate posts a foreground notification itself. If a start command fails,
 * onStartCommand logs a description of the intent through downloadManagerListener when one is set,
 * then leaves the foreground and stops that start. The manager comes from DownloadHost and must
 * already be set there; no scheduler is used.
 */
package download

import offline.BaseDownloadService
import offline.DownloadManager
import scheduler.Scheduler
import android.app.Notification
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import app.logging.nelo2.Logger
import com.naver.prismplayer.media3.exoplayer.offline.DownloadRequest

public abstract class DownloadService : BaseDownloadService {

    /**
     * Kept here because the onCreate fallback needs it after the base class has failed.
     */
    private val foregroundNotificationId: Int

    public constructor(
        foregroundNotificationId: Int,
    ) : super(foregroundNotificationId) {
        // A zero id throws IllegalArgumentException before the field is assigned.
        validateForegroundNotificationId(foregroundNotificationId)
        this.foregroundNotificationId = foregroundNotificationId
    }

    public constructor(
        foregroundNotificationId: Int,
        foregroundNotificationUpdateInterval: Long,
    ) : super(foregroundNotificationId, foregroundNotificationUpdateInterval) {
        validateForegroundNotificationId(foregroundNotificationId)
        this.foregroundNotificationId = foregroundNotificationId
    }

    public constructor(
        foregroundNotificationId: Int,
        foregroundNotificationUpdateInterval: Long,
        channelId: String?,
        channelNameResourceId: Int,
        channelDescriptionResourceId: Int,
    ) : super(
        foregroundNotificationId,
        foregroundNotificationUpdateInterval,
        channelId,
        channelNameResourceId,
        channelDescriptionResourceId,
    ) {
        validateForegroundNotificationId(foregroundNotificationId)
        this.foregroundNotificationId = foregroundNotificationId
    }

    override fun onCreate() {
        try {
            super.onCreate()
        } catch (t: Throwable) {
            // Passes an empty download list and a value NotificationUtils.computeId derives from
            // the host's known downloads.
            val ensureNotification = getForegroundNotification(
                emptyList(),
                NotificationUtils.computeId(DownloadHost.getDownloads()),
            )

            // From Android 10 the service type is given as data sync; older releases have only the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    foregroundNotificationId,
                    ensureNotification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            } else {
                startForeground(
                    foregroundNotificationId,
                    ensureNotification,
                )
            }
        }
    }

    override fun onDestroy() {
        // Any failure in base teardown is swallowed.
        try {
            super.onDestroy()
        } catch (t: Throwable) {
            // ignore
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return try {
            super.onStartCommand(intent, flags, startId)
        } catch (t: Throwable) {
            // Logging happens only when a listener is installed; the foreground and stop cleanup
            // below runs either way.
            downloadManagerListener?.let { logger ->
                val intentAction = intent?.action
                val contentId = intent?.getStringExtra("content_id")

                // Android 13 added the typed getParcelableExtra; older releases use the untyped
                // form.
                val downloadRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableExtra("download_request", DownloadRequest::class.java)
                } else {
                    intent?.getParcelableExtra<DownloadRequest>("download_request")
                }

                StringBuilder()
                    .apply {
                        append("[DownloadService::onStartCommand]")
                        appendLine()

                        append("class: ${this@DownloadService.javaClass.name}")
                        appendLine()

                        append("intentAction: $intentAction")
                        appendLine()

                        append("contentId: $contentId")
                        appendLine()

                        if (downloadRequest != null) {
                            append("downloadRequest: {")
                            appendLine()

                            append("  id: ${downloadRequest.id}")
                            appendLine()

                            append("  uri: ${downloadRequest.uri}")
                            appendLine()

                            append("  mimeType: ${downloadRequest.mimeType}")
                            appendLine()

                            append('}')
                            appendLine()

                            // The decoded meta is appended as indented JSON only when decoding the
                            // request's data gives a non-null result.
                            val downloadMeta = DownloadMeta.decode(downloadRequest.data)

                            if (downloadMeta != null) {
                                append("downloadMeta: ${downloadMeta.toJsonObject().toString(2)}")
                                appendLine()
                            }
                        }
                    }
                    .toString()
                    .let { description ->
                        val previousListener = Logger.getLogger()

                        // Swaps the global logger to the listener so these two entries reach it,
                        // then restores the previous logger.
                        Logger.setLogger(logger)
                        Logger.warn("DownloadService")
                        Logger.error("DownloadService", description, t)
                        Logger.setLogger(previousListener)
                    }
            }

            // Removes the notification; stopSelf with startId stops the service only if no newer
            // start has arrived, and START_NOT_STICKY asks the system not to recreate it after it
            // is killed.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf(startId)

            START_NOT_STICKY
        }
    }

    override fun getDownloadManager(): DownloadManager {
        // Throws IllegalStateException if DownloadHost has no manager yet.
        return checkNotNull(DownloadHost.getDownloadManager())
    }

    /**
     * Final, so subclasses cannot supply a scheduler.
     */
    final override fun getScheduler(): Scheduler? {
        return null
    }

    private fun validateForegroundNotificationId(foregroundNotificationId: Int) {
        require(foregroundNotificationId != 0) {
            "Invalid foreground notification id: $foregroundNotificationId"
        }
    }

    public companion object {
        internal const val DEFAULT_FOREGROUND_NOTIFICATION_ID = 2230
        /**
         * One above the default, so the two ids never coincide.
         */
        internal const val FOREGROUND_NOTIFICATION_ID = DEFAULT_FOREGROUND_NOTIFICATION_ID + 1

        internal const val NOTIFICATION_CHANNEL_ID = "prismplayer_download_channel"

        /**
         * Volatile, so a listener assigned on another thread is visible when onStartCommand runs
         * on the main thread.
         */
        @Volatile
        public var downloadManagerListener: Logger.LoggerInterface? = null
    }
}
