/*
 * Gathers stateless Android UI helpers for colour hex strings, device naming, dp-to-pixel
 * conversion, number formatting and screen or navigation-bar measurements. Screen sizes come in
 * two families. Activity overloads use WindowMetrics on API 30 and above and otherwise fall back
 * to DisplayMetrics. Context overloads read display metrics once and memoise the result in fields
 * shared by every caller for the life of the process.
 */
package co.evlera.account.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import java.util.Locale

object Tools {

    /**
     * Zero means "not measured yet", so a measured value of 0 is queried again on the next call.
     */
    private var screenWidthCache: Int = 0
    private var screenHeightCache: Int = 0

    // Color 값 반환
    fun getColorHex(context: Context, color: Int): String {
        // Masking drops the alpha byte, so 0xFF336699 becomes "#336699".
        return String.format(
            "#%06X",
            ContextCompat.getColor(context, color) and 0xffffff
        )
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker: maker "Maker" with model "maker X1" returns "maker X1",
        // while model "X1" returns "Maker X1".
        return if (model.lowercase(Locale.getDefault())
                .startsWith(manufacturer.lowercase(Locale.getDefault()))
        ) {
            model
        } else "$manufacturer $model"
    }

    fun getDeviceWidth(): Int {
        // Reads the system resources' metrics, not an activity window, so no context is needed.
        return Resources.getSystem().displayMetrics.widthPixels
    }

    // 네비게이션 바 높이
    fun getNavigationBarHeight(context: Context): Int {
        val resourceId =
            context.resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, in which case the height is reported
        // as 0.
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId);
        } else 0
    }

    // dp를 픽셀로 변경
    fun getPXWithDP(context: Context, value: Int): Float {
        /*
        * TypedValue.COMPLEX_UNIT_DIP(Density Independent Pixels unit): (1dp = 1/160inch),
        * TypedValue.COMPLEX_UNIT_SIP(Scaled Independent Pixels Unit): 글꼴 배율에 따라 스케일링되는 추상 단위
        * 글꼴은 dp로 정의될 때 화면의 픽셀 밀도에 따라 더 커간다.  각각의 기기에 맞게 크기가 자동 설정된다.(기본값)
        */
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics);
    }

    // 화면 높이 가져오기
    fun getScreenHeight(activity: Activity): Int {
        // On API 30+ the height is the full window bounds with no inset subtracted, unlike
        // getScreenWidth, which removes the system-bar insets.
        var screenHeight = 0
        if (VersionUtils.isOverAPI30()) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds

            screenHeight = bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            screenHeight = displayMetrics.heightPixels
        }
        return screenHeight
    }

    fun getScreenMode(): Int {
        // Returns a Configuration orientation constant from system resources.
        return Resources.getSystem().configuration.orientation;
    }

    // 화면 가로 사이즈 가져오기
    fun getScreenWidth(activity: Activity): Int {
        var screenWidth = 0
        if (VersionUtils.isOverAPI30()) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets =
                windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val bounds = windowMetrics.bounds

            // Subtracts the left and right system-bar insets even when hidden, for example a 1080
            // px bound with 0 insets gives 1080.
            screenWidth = bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

            screenWidth = displayMetrics.widthPixels
        }
        return screenWidth
    }

    fun setCommaForThousand(viewCount: Long): String {
        // With comma grouping, 1234567 formats as "1,234,567"; the separator symbols follow the
        // default locale.
        val viewCountDecimalFormat = DecimalFormat("#,###")
        return viewCountDecimalFormat.format(viewCount)
    }

    fun getScreenHeight(context: Context): Int {
        // Only the first non-zero measurement is kept, so rotation or a different context does not
        // change later results.
        if (screenHeightCache == 0) {
            screenHeightCache = try {
                context.resources.displayMetrics.heightPixels
            } catch (e: Exception) {
                // Fallback when reading resources throws: measures the default display through the
                // window service.
                val outMetrics = DisplayMetrics()
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                display.getMetrics(outMetrics)
                outMetrics.heightPixels
            }
        }
        return screenHeightCache
    }

    fun getScreenWidth(context: Context): Int {
        // Same memoisation rule as getScreenHeight(Context), using its own cache field.
        if (screenWidthCache == 0) {
            screenWidthCache = try {
                context.resources.displayMetrics.widthPixels
            }
            catch (e: Exception) {
                val outMetrics = DisplayMetrics()
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                display.getMetrics(outMetrics)
                outMetrics.widthPixels
            }
        }
        return screenWidthCache
    }
}
