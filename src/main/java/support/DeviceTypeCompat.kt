package support

import android.content.Context

/** Tells a tablet (smallest width of 600 dp or more) from a phone. */
class DeviceTypeCompat private constructor(private val context: Context) {
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    companion object {
        fun from(context: Context) = DeviceTypeCompat(context)
    }
}
