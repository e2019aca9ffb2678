package app.logging.nelo2

/**
 * A delegate [Logger.LoggerInterface] for the [Logger].
 *
 * Filter log output through condition logic.
 */
class FilteredPrinter(private val printer: Logger.LoggerInterface, private val predicate: (Int, String) -> Boolean) : Logger.LoggerInterface {

    /**
     * The predicate sees only priority and tag. When it returns false, the wrapped printer is
     * never called.
     */
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (predicate(priority, tag)) {
            printer.log(priority, tag, message, throwable)
        }
    }
}
