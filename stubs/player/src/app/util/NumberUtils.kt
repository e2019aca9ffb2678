// STAND-IN for the player SDK's core: number conversions of its legacy tracks.
package app.util

object NumberUtils {
    /** The bitrate as the whole number a track's index holds. */
    fun doubleToInt(value: Double): Int = value.toInt()

    fun intToDouble(value: Int): Double = value.toDouble()
}
