/*
 * Passes each log call on to every printer in list order. An exception thrown by one printer stops
 * the call before any later printer receives it.
 */
package app.logging.nelo2

class TeePrinter(val printers: List<Logger.LoggerInterface>) : Logger.LoggerInterface {

    constructor(vararg printers: Logger.LoggerInterface) : this(printers.asList())

    override fun log(
        level: Int,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        printers.forEach { printer ->
            printer.log(
                level = level,
                tag = tag,
                message = message,
                throwable = throwable
            )
        }
    }
}
