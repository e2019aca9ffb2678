/*
 * Converts nullable strings into lists of lines, and nullable booleans into "1" or "0".
 */
package co.evlera.account.extension

internal fun String?.splitIfNotEmpty(): List<String> {
    return this?.takeIf { it.isNotEmpty() }?.split("\n") ?: emptyList()
}

internal fun Boolean?.toBooleanNumber(): String {
    return if (this == true) "1" else "0"
}
