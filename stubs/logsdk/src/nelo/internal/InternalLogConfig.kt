/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the SDK's own logger and the places and
 * settings it keeps on the device.
 */
package nelo.internal

import android.content.Context
import android.util.TypedValue
import app.logging.nelo.LogcatLogHandler
import com.naver.nelo.sdk.android.logger.InternalLogger
import java.io.File

object InternalLogConfig {
    private const val PREFS = "Nelo_prefs"

    val logger = InternalLogger(LogcatLogHandler("[NeloIn]"))

    /** The crash dialog shows its text in the scrolling layout, not as a plain message. */
    fun useSimpleDialog(context: Context): Boolean = false

    fun setLastReportTime(context: Context, time: Long) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("last_report_time", time).apply()
    }

    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun installIdFile(context: Context): File = File(context.filesDir, "nelo_install_id")

    fun projectVersionFile(context: Context, name: String): File = File(context.filesDir, "nelo_project_version_$name")
}
