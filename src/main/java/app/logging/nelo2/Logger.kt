/*
 * Sends every log call to a set of registered printers, and optionally to one external printer.
 * All the level methods, long and short, end in dispatch with a fixed priority constant. The
 * default printer is a LogcatLogger wrapped in a FilteredPrinter, whose predicate reads the
 * enabled flag. withTag and withTagAndPriority store a one-shot tag and priority that the next
 * dispatch uses and then clears. They must therefore be called right before the log call they are
 * meant for, as in Logger.withTag("Net").e(TAG, msg).
 */
package app.logging.nelo2

import java.util.concurrent.CopyOnWriteArraySet

object Logger {

    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    const val ASSERT = 7

    /**
     * The copy-on-write set lets printers be added or removed while dispatch is iterating. Adding
     * an equal printer twice keeps one entry. The lambda reads enabled each time it is invoked, so
     * toggling enabled later needs no re-registration.
     */
    private val printers = CopyOnWriteArraySet<LoggerInterface>().apply {
        add(FilteredPrinter(LogcatLogger(), { _: Int, _: String -> enabled }))
    }

    /**
     * 로그를 출력할 지 여부를 결정한다.
     */
    @JvmStatic
    @Volatile
    var enabled: Boolean = false

    /**
     * Set by withTagAndPriority and cleared by the next dispatch, whichever thread makes it.
     */
    private var overrideTag: String? = null

    /**
     * Null means the external printer gets the message's own priority.
     */
    private var overridePriority: Int? = null

    /**
     * Read only when a one-shot tag is pending.
     */
    @JvmStatic
    @get:Synchronized
    @set:Synchronized
    var externalPrinter: LoggerInterface? = null

    /**
     * Set semantics: a printer already present is not added again.
     */
    fun addPrinter(printer: LoggerInterface) {
        printers.add(printer)
    }

    fun removePrinter(printer: LoggerInterface) {
        printers.remove(printer)
    }

    /**
     * Tag를 설정한다.
     */
    fun tagged(tag: String) = TaggedLogger(tag)

    @JvmStatic
    fun withTag(tag: String) = withTagAndPriority(tag)

    @JvmStatic
    fun withTagAndPriority(tag: String, priority: Int? = null): Logger = apply {
        overrideTag = tag
        overridePriority = priority
    }

    /**
     * Returns "Class.method() #line" for the stack frame at [depth], or an empty string if there is none.
     */
    @JvmStatic
    fun callerInfo(depth: Int): String {
        // depth indexes this array from the innermost frame, and the frames of this method and its
        // callers all count.
        val stackTrace = Thread.currentThread().stackTrace
        if (depth < stackTrace.size) {
            val element = stackTrace[depth]
            var className = ""
            // For example, "app.ui.Player" becomes "Player". A name with no dot leaves className
            // empty, which gives ".run() #12".
            val lastDot = element.className.lastIndexOf(".")
            if (lastDot >= 0) {
                className = element.className.substring(lastDot + 1)
            }
            return "$className.${element.methodName}() #${element.lineNumber}"
        }
        // A depth past the end of the stack gives an empty string instead of an out-of-bounds
        // error.
        return ""
    }

    /**
     * Each long-form name forwards to its WithThrowable variant, which calls dispatch with the
     * matching constant.
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(tag: String, message: String, e: Throwable? = null) =
            verboseWithThrowable(tag, message, e)

    @JvmStatic
    fun verboseWithThrowable(tag: String, message: String, e: Throwable? = null) =
            dispatch(tag, message, VERBOSE, e)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String, e: Throwable? = null) =
            warnWithThrowable(tag, message, e)

    @JvmStatic
    fun warnWithThrowable(tag: String, message: String, e: Throwable? = null) =
            dispatch(tag, message, WARN, e)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: String, e: Throwable? = null) =
            debugWithThrowable(tag, message, e)

    @JvmStatic
    fun debugWithThrowable(tag: String, message: String, e: Throwable? = null) =
            dispatch(tag, message, DEBUG, e)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, message: String, e: Throwable? = null) =
            infoWithThrowable(tag, message, e)

    @JvmStatic
    fun infoWithThrowable(tag: String, message: String, e: Throwable? = null) =
            dispatch(tag, message, INFO, e)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, e: Throwable? = null) =
            errorWithThrowable(tag, message, e)

    @JvmStatic
    fun errorWithThrowable(tag: String, message: String, e: Throwable? = null) =
            dispatch(tag, message, ERROR, e)

    // The short forms the SDK's classes call (Logger.e(TAG, message), Logger.d(...), ...).
    @JvmStatic
    @JvmOverloads
    fun v(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, VERBOSE, e)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, DEBUG, e)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, INFO, e)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, WARN, e)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, ERROR, e)

    /** A debug message, the form some of the SDK's classes call. */
    @JvmStatic
    fun log(tag: String, message: String) = dispatch(tag, message, DEBUG, null)

    /**
     * The only entry point that uses the ASSERT priority.
     */
    @JvmStatic
    @JvmOverloads
    fun wtf(tag: String, message: String, e: Throwable? = null) = dispatch(tag, message, ASSERT, e)

    /**
     * Every registered printer sees every message, whether or not a one-shot tag is pending.
     */
    private fun dispatch(tag: String, message: String, priority: Int, e: Throwable?) {
        printers.forEach {
            it.log(priority, tag, message, e)
        }
        // A one-shot tag set by withTag() also routes this message to the external printer.
        val overriddenTag = overrideTag
        if (overriddenTag != null) {
            overrideTag = null
            val overridenPriority = overridePriority ?: priority
            overridePriority = null
            // If externalPrinter is null, the pending tag and priority are still consumed and
            // discarded.
            externalPrinter?.log(overridenPriority, overriddenTag, message, e)
        }
    }

    /**
     * Implementations supply only log. The default methods map onto it with the matching level,
     * and pass a null throwable where none is taken.
     */
    interface LoggerInterface {
        fun verbose(tag: String, message: String) =
                log(Logger.VERBOSE, tag, message, null)

        fun warnWithThrowable(tag: String, message: String, e: Throwable?) =
                log(Logger.WARN, tag, message, e)

        fun warn(tag: String, message: String) =
                log(Logger.WARN, tag, message, null)

        fun debug(tag: String, message: String) =
                log(Logger.DEBUG, tag, message, null)

        fun info(tag: String, message: String) =
                log(Logger.INFO, tag, message, null)

        fun error(tag: String, message: String) =
                log(Logger.ERROR, tag, message, null)

        fun errorWithThrowable(tag: String, message: String, e: Throwable?) =
                log(Logger.ERROR, tag, message, e)

        fun log(level: Int, tag: String, message: String, throwable: Throwable?)
    }
}
