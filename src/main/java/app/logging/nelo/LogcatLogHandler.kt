/*
 * Writes log messages to Android Logcat. It caps the level at a Logcat priority and, in debug
 * builds, appends the source location of the first stack frame whose class is not in
 * ignoredClassNames. A failure while printing is reported under its own tag and never thrown to
 * the caller. The attribute methods keep no state, so getAttribute always returns null.
 */
package app.logging.nelo

import android.util.Log
import com.naver.nelo.sdk.android.logger.InternalLogger
import nelo.core.AppContextProvider
import nelo.core.LogLevel
import nelo.internal.InternalLog

class LogcatLogHandler(private val tag: String? = null) : LogHandler {
    companion object {
        private const val MAX_TAG_LENGTH = 23
        /**
         * The caller scan skips frames whose class name is listed here. The list starts empty, so
         * until addDefaultIgnoredClasses runs, the first frame found is inside this handler
         * itself.
         */
        var ignoredClassNames = arrayOf<String>()
        fun addDefaultIgnoredClasses() {
            ignoredClassNames = arrayOf(
                InternalLog::class.java.getCanonicalName() as String,
                InternalLogger::class.java.getCanonicalName() as String,
                LogHandler::class.java.getCanonicalName() as String,
                LogcatLogHandler::class.java.getCanonicalName() as String,
                NeloLogHandler::class.java.getCanonicalName() as String,
                NoOpLogHandler::class.java.getCanonicalName() as String
            )
        }
    }

    override fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any>,
        timeStamp: Long?
    ) {
        try {
            val callerElement = getCallerElement()
            val tag = getLogTag()
            // Android log priorities go up to 7 (ASSERT)
            var priority = 7
            // Caps the priority at 7: a level priority of 3 is kept, while 9 would be printed as
            // 7.
            if (level.getPriority() <= priority) {
                priority = level.getPriority()
            }

            // The caller suffix is appended only to messages under 4096 characters; longer ones
            // are printed unchanged.
            if (message.length < 4096) {
                Log.println(priority, tag, message + formatCaller(callerElement))
            } else {
                Log.println(priority, tag, message)
            }
            if (throwable != null) {
                Log.println(priority, tag, Log.getStackTraceString(throwable))
            }
        } catch (throwable: Throwable) {
            try {
                Log.w("[NeloIn]", "LogcatLogHandler error", throwable)
            } catch (_: Throwable) {
            }
        }
    }

    private fun getCallerElement(): StackTraceElement? {
        // A stack trace is captured only in debug builds; otherwise formatCaller receives null and
        // appends nothing.
        return if (AppContextProvider.isDebug()) {
            findCallerElement(Throwable().getStackTrace())
        } else {
            null
        }
    }

    private fun findCallerElement(elements: Array<StackTraceElement>): StackTraceElement? {
        for (element in elements) {
            if (!ignoredClassNames.contains(element.className)) {
                return element
            }
        }
        return null
    }

    private fun formatCaller(callerElement: StackTraceElement?): String {
        return if (callerElement == null) {
            ""
        } else {
            "\t| at .${callerElement.methodName}(${callerElement.fileName}:${callerElement.lineNumber})"
        }
    }

    private fun getLogTag(): String {
        val s = tag
        return if (s == null) "[NeloLog]" else s
    }

    override fun addAttribute(key: String, value: String?) {
    }

    override fun getAttribute(key: String): String? {
        return null
    }

    override fun removeAttribute(key: String) {
    }
}
