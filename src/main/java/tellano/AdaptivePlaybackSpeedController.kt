package tellano

import android.os.Handler
import android.os.SystemClock
import com.naver.prismplayer.media3.common.g_2
import scheduler.getPlayerHandler
import scheduler.postOrRun
import xh.k0_2

private const val TIME_UNSET = -9223372036854775807L

/**
 * Live playback speed control that delegates the speed calculation to a default
 * implementation and reports the computed speed through [onSpeedChanged], at most
 * once per [updateIntervalMs].
 *
 * @property minSpeed Minimum playback speed passed to the default control
 * @property maxSpeed Maximum playback speed passed to the default control
 * @property updateIntervalMs Update interval in milliseconds, also used to throttle notifications
 * @property proportionalControlFactor Proportional control factor passed to the default control
 * @property minTargetLiveOffsetMs Value passed to the default control
 * @property maxTargetLiveOffsetMs Value passed to the default control
 * @property liveOffsetSmoothingFactor Smoothing factor passed to the default control
 * @property handler Handler on which speed change notifications are delivered
 */
internal class AdaptivePlaybackSpeedController(
    minSpeed: Float = 0.97f,
    maxSpeed: Float = 1.03f,
    private val updateIntervalMs: Long = 1000L,
    proportionalControlFactor: Float = 0.1f,
    minTargetLiveOffsetMs: Long = 20L,
    maxTargetLiveOffsetMs: Long = 500L,
    liveOffsetSmoothingFactor: Float = 0.999f,
    private val handler: Handler = getPlayerHandler()
) : Eh.l1_2 {

    /**
     * The underlying speed control that performs the actual speed calculation.
     */
    private val baseController: Eh.r_2 = Eh.r_2.b_2()
        .c(minSpeed)
        .b(maxSpeed)
        .f(updateIntervalMs)
        .g(proportionalControlFactor)
        .d(minTargetLiveOffsetMs)
        .h(maxTargetLiveOffsetMs)
        .e(liveOffsetSmoothingFactor)
        .a()

    /**
     * Elapsed realtime of the last notification in milliseconds.
     * Used to throttle speed change notifications.
     */
    private var lastUpdateTimeMs: Long = TIME_UNSET

    /**
     * The most recently applied live configuration.
     */
    private var liveConfiguration: g_2.g_3? = null

    /**
     * Callback for speed change notifications.
     * Invoked with position and live offset in milliseconds, the computed speed, and whether speed adjustment is active.
     * Null if no callback is registered.
     */
    var onSpeedChanged: ((positionMs: Long, liveOffsetMs: Long, adjustedSpeed: Float, adjusting: Boolean) -> Unit)? =
        null

    /**
     * Kept so later notifications can derive the adjusting flag.
     */
    override fun a(liveConfiguration: g_2.g_3) {
        this.liveConfiguration = liveConfiguration
        baseController.a(liveConfiguration)
    }

    /**
     * The speed is computed and returned on every call; only the notification is throttled.
     */
    override fun b(positionUs: Long, liveOffsetUs: Long): Float {
        val speed = baseController.b(positionUs, liveOffsetUs)
        // The first call always notifies; later ones need updateIntervalMs elapsed, e.g. interval
        // 1000 and calls at 0, 400 and 1000 notify at 0 and 1000.
        if (lastUpdateTimeMs == TIME_UNSET || SystemClock.elapsedRealtime() - lastUpdateTimeMs >= updateIntervalMs) {
            // The timestamp advances before notifySpeedChanged, so a call made before a() still
            // uses up the interval.
            lastUpdateTimeMs = SystemClock.elapsedRealtime()
            notifySpeedChanged(positionUs, liveOffsetUs, speed)
        }
        return speed
    }

    override fun c(): Long {
        return baseController.c()
    }

    override fun d() {
        baseController.d()
    }

    override fun e(targetLiveOffsetUs: Long) {
        baseController.e(targetLiveOffsetUs)
    }

    /**
     * Notifies the registered callback about the computed speed.
     * Posts the event through the handler.
     *
     * @param positionUs Current playback position in microseconds
     * @param liveOffsetUs Current live offset in microseconds
     * @param adjustedSpeed The newly calculated playback speed
     */
    fun notifySpeedChanged(positionUs: Long, liveOffsetUs: Long, adjustedSpeed: Float) {
        // Nothing is posted until a() has supplied a configuration.
        val config = liveConfiguration ?: return
        // Adjusting when d or e differs from 1.0 and a is set.
        val adjusting =
            (config.d != 1.0f || config.e != 1.0f) && config.a != TIME_UNSET
        // onSpeedChanged is read inside the block, so a callback set or cleared before it runs
        // takes effect.
        handler.postOrRun {
            // Position and offset are converted with k0_2.x2 for a callback that expects
            // milliseconds.
            onSpeedChanged?.invoke(k0_2.x2(positionUs), k0_2.x2(liveOffsetUs), adjustedSpeed, adjusting)
        }
    }
}
