/*
 * Writes each log call to Android logcat at the given level.
 */
package app.logging.nelo2

import android.util.Log

class LogcatLogger : Logger.LoggerInterface {
    override fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        when (throwable) {
            // Log.println takes the level directly; with a throwable, a level outside VERBOSE to
            // ASSERT matches no branch and writes nothing.
            null -> Log.println(level, tag, message)
            else -> when (level) {
                Log.VERBOSE -> Log.v(tag, message, throwable)
                Log.DEBUG -> Log.d(tag, message, throwable)
                Log.INFO -> Log.i(tag, message, throwable)
                Log.WARN -> Log.w(tag, message, throwable)
                Log.ERROR -> Log.e(tag, message, throwable)
                Log.ASSERT -> Log.wtf(tag, message, throwable)
            }
        }
    }
}
