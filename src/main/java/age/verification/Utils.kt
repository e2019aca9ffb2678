/*
 * Holds stateless helpers for picture-in-picture, version comparison and lookup, formatting of
 * counts, durations and dates, screen brightness, and shorthands over kotlinx combine. Only the
 * private constants are shared between calls. The picture-in-picture methods build on each other:
 * canEnterPip checks the app-op permission, then the system feature, and only then tries to enter.
 */
package age.verification

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import androidx.annotation.RequiresApi

internal object Utils {
  const val TAG: String = "Utils"

  /**
   * formatCount walks these keys in insertion order and expects them in ascending order.
   */
  private val UNIT_SUFFIXES = linkedMapOf(
    1_000L to "K",
    1_000_000L to "M",
    1_000_000_000L to "B"
  )

  private const val MAX_COLOR_VALUE = 255.0f
  private const val DEFAULT_BRIGHTNESS = 0.5f
  private const val AM_MARKER = "AM"
  private const val AM_LABEL = "a.m."
  private const val PM_MARKER = "PM"
  private const val PM_LABEL = "p.m."

  val isPipSupported: Boolean
    get() {
      return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    }

  fun isPipAllowed(context: Context): Boolean {
    val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // Below API 26 this returns true without querying app ops.
    if (!isPipSupported) return true
    // API 29 and up use unsafeCheckOpNoThrow in place of checkOpNoThrow. Both report a mode
    // instead of throwing.
    val mode =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        appOpsManager.unsafeCheckOpNoThrow(
          AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
          android.os.Process.myUid(),
          context.packageName,
        )
      } else {
        appOpsManager.checkOpNoThrow(
          AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
          android.os.Process.myUid(),
          context.packageName,
        )
      }
    return mode == AppOpsManager.MODE_ALLOWED
  }

  fun hasPipFeature(context: Context): Boolean {
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
  }

  @RequiresApi(Build.VERSION_CODES.O)
  fun Activity.enterPip(params: PictureInPictureParams): Boolean {
    // Any failure while entering returns false instead of propagating.
    return try {
      enterPictureInPictureMode(params)
    } catch (e: Exception) {
      false
    }
  }

  @RequiresApi(Build.VERSION_CODES.O)
  fun Activity.canEnterPip(params: PictureInPictureParams): Boolean {
    // The short-circuit order matters because entering has a side effect, so it runs only after
    // both checks pass.
    return isPipAllowed(this) &&
        hasPipFeature(this) &&
        enterPip(params)
  }

  /**
   * Compares dot-separated numeric segments from the left and returns at the first difference,
   * e.g. "1.2.3" against "1.3.0" is true. Non-numeric segments count as 0. Equal versions, and
   * versions with different segment counts such as "1.2" against "1.2.0", give false.
   */
  fun isVersionLower(currentVersion: String, desVersion: String): Boolean {
    val currVersionList = currentVersion.split(".")
    val desVersionList = desVersion.split(".")
    if (currVersionList.size == desVersionList.size) {
      for (i in currVersionList.indices) {
        val curr = currVersionList[i].toIntOrNull() ?: 0
        val des = desVersionList[i].toIntOrNull() ?: 0
        if (curr < des) {
          return true
        } else if (curr > des) {
          return false
        }
      }
    }
    return false
  }

  @JvmName("appVersionName")
  fun getAppVersionName(context: Context): String = context.getAppVersionName()

  @Suppress("DEPRECATION")
  fun Context.getAppVersionName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      packageManager.getPackageInfo(
        packageName,
        PackageManager.PackageInfoFlags.of(0L)
      )
    } else {
      packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
    }.versionName.orEmpty()
  }

  /**
   * Sub-second millis are dropped, and hours appear only when nonzero, so 3_725_000 gives
   * "1:02:05" and 65_000 gives "01:05".
   */
  fun formatMillis(millis: Int): String {
    var result = ""
    val seconds = (millis / 1000).toLong()
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secondsLeft = seconds % 60
    if (hours > 0) {
      result += "$hours:"
    }
    result += if (minutes < 10) "0$minutes" else minutes
    result += ":" + if (secondsLeft < 10) "0$secondsLeft" else secondsLeft
    return result
  }

  /**
   * After the loop, suffix is the largest key not above count, and any count below 1_000,
   * including negatives, is returned as plain digits. For example, 1_234_567 becomes "1.234567"
   * and is cut to "1.2M", while 123_456 becomes "123.456" and is cut to "123K".
   */
  fun formatCount(count: Long): String {
    var suffix = 0L
    UNIT_SUFFIXES.keys.forEach { key ->
      if (count < key) {
        if (suffix == 0L) return count.toString()
      } else {
        suffix = key
      }
    }
    val countStr: String = (count.toFloat() / suffix).toString()
    // Two-digit values keep four characters ("12.3"), others keep three ("1.2")
    return if (countStr.length > 3 && countStr[2] == '.') {
      countStr.substring(0..3) + UNIT_SUFFIXES[suffix].toString()
    } else {
      countStr.substring(0..2) + UNIT_SUFFIXES[suffix].toString()
    }
  }

  /**
   * Counts code points, so a surrogate pair such as an emoji counts once, where length counts it
   * twice.
   */
  fun String.codePointLength(): Int {
    return codePointCount(0, length)
  }

  fun formatDate(locale: Locale, time: Long, pattern: String): String {
    // Long.MIN_VALUE acts as a no-value marker and yields an empty string.
    if (time > Long.MIN_VALUE) {
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = time
      val currentDate = calendar.time
      val sdf = SimpleDateFormat(pattern, locale)
      val result = sdf.format(currentDate)
      // Every "AM" or "PM" in the output is rewritten, not only the marker the pattern produced.
      return result
        .replace(AM_MARKER, AM_LABEL)
        .replace(PM_MARKER, PM_LABEL)
    }

    return ""
  }

  fun formatDuration(duration: Long): String {
    return formatTime(millisToSeconds(duration))
  }

  /**
   * Rounds to the nearest second, so 1_499 gives 1 and 1_500 gives 2.
   */
  fun millisToSeconds(millis: Long): Long {
    return (millis.toFloat() / 1000).roundToLong()
  }

  /**
   * Negative input gives an empty string. Locale.US keeps ASCII digits, so 3_725 formats as
   * "1:02:05" and 65 as "01:05".
   */
  fun formatTime(allSeconds: Long): String {
    if (allSeconds < 0) return ""
    val hours = (allSeconds / 3600).toInt()
    val minutes = (allSeconds / 60 % 60).toInt()
    val seconds = (allSeconds % 60).toInt()
    return when {
      hours > 0 -> {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).trim()
      }

      else -> {
        String.format(Locale.US, "%02d:%02d", minutes, seconds).trim()
      }
    }
  }

  private fun toLocalDate(date: Date): LocalDate {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
  }

  /**
   * Compares calendar days in the device's default time zone and ignores time of day. The result
   * is negative, zero or positive, as with compareTo.
   */
  fun Date.compareDates(compareDate: Date): Int {
    val localDate = toLocalDate(this)
    val compareLocalDate = toLocalDate(compareDate)
    return localDate.compareTo(compareLocalDate)
  }

  /**
   * Only hour and minute are reset, so both bounds keep currentDate's seconds and milliseconds. An
   * earlier eventDate returns the start bound, a later one returns the end bound, and otherwise
   * eventDate itself is returned.
   */
  fun clampToDay(eventDate: Date, currentDate: Date): Date {
    val dayCalendar = Calendar.getInstance()
    dayCalendar.time = currentDate
    dayCalendar[Calendar.HOUR_OF_DAY] = 0
    dayCalendar[Calendar.MINUTE] = 0
    val startOfDay = dayCalendar.time
    dayCalendar[Calendar.HOUR_OF_DAY] = 23
    dayCalendar[Calendar.MINUTE] = 59
    val endOfDay = dayCalendar.time
    return eventDate.coerceIn(startOfDay, endOfDay)
  }

  /**
   * Scales the system brightness setting, an integer up to 255, into the range 0 to 1. A missing
   * setting gives 0.5.
   */
  fun Activity.getScreenBrightness(): Float {
    return try {
      Settings.System.getInt(
        this.contentResolver,
        Settings.System.SCREEN_BRIGHTNESS
      ) / MAX_COLOR_VALUE
    } catch (e: Settings.SettingNotFoundException) {
      DEFAULT_BRIGHTNESS
    }
  }

  fun Activity.setScreenBrightness(screenBrightness: Float): Boolean {
    // Writing the attributes back is what makes the window apply the change. With no window,
    // nothing is set and false is returned.
    window?.attributes?.let { attributes ->
      attributes.screenBrightness = screenBrightness
      window?.attributes = attributes
      return true
    }
    return false
  }

  fun Activity.disableAutoEnterPip() {
    // Auto-enter exists only from API 31. Older versions do nothing, and failures are logged
    // rather than thrown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      try {
        this.setPictureInPictureParams(
          PictureInPictureParams.Builder()
            .setAutoEnterEnabled(false)
            .build()
        )
      } catch (exc: IllegalStateException) {
        Log.e(TAG, exc.message.toString())
      } catch (exc: Exception) {
        Log.e(TAG, exc.message.toString())
      }
    }
  }

  /**
   * These pass straight to kotlinx combine, which first emits once every source has emitted, then
   * on each new value from any source.
   */
  fun <T1, T2, T3, T4, T5, R> Flow<T1>.combineFiveFlows(
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    transform: suspend (T1, T2, T3, T4, T5) -> R
  ): Flow<R> = combine(this, flow2, flow3, flow4, flow5, transform)

  fun <T1, T2, T3, T4, R> Flow<T1>.combineFourFlows(
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R
  ): Flow<R> = combine(this, flow2, flow3, flow4, transform)

  fun <T1, T2, T3, R> Flow<T1>.combineThreeFlows(
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R
  ): Flow<R> = combine(this, flow2, flow3, transform)
}
