/*
 * Helpers that render bytes as printable ASCII text and map Logger priority constants to short
 * labels.
 */
package app.logging.nelo2

fun isPrintable(code: Int): Boolean {
    return code in 32..126
}

fun ByteArray.toPrintableString(): String {
    val builder = StringBuilder()
    this.forEach {
        // Bytes from 32 to 126 are kept as characters, while control bytes and negative bytes
        // become '.'.
        if (isPrintable(it.toInt())) {
            builder.append(it.toInt().toChar())
        } else {
            builder.append('.')
        }
    }
    return builder.toString()
}

/**
 * Unknown priorities keep their number, so 9 becomes "L#9".
 */
fun priorityLabel(priority: Int) = when (priority) {
    Logger.VERBOSE -> "V"
    Logger.DEBUG -> "D"
    Logger.INFO -> "I"
    Logger.WARN -> "W"
    Logger.ERROR -> "E"
    Logger.ASSERT -> "A"
    else -> "L#$priority"
}
