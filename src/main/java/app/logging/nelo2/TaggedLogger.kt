package app.logging.nelo2

/**
 * A Wrapper class for the [Logger].
 *
 * Log occurs to the tag created during initialization.
 */
class TaggedLogger(private val tag: String) {

    @JvmOverloads
    fun debug(msg: String, e: Throwable? = null) = Logger.debug(tag, msg, e)

    @JvmOverloads
    fun info(msg: String, e: Throwable? = null) = Logger.info(tag, msg, e)

    @JvmOverloads
    fun warning(msg: String, e: Throwable? = null) = Logger.warn(tag, msg, e)

    @JvmOverloads
    fun error(msg: String, e: Throwable? = null) = Logger.error(tag, msg, e)

    @JvmOverloads
    fun wtf(msg: String, e: Throwable? = null) = Logger.wtf(tag, msg, e)
}
