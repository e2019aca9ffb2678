package app.util

/**
 * Whether a log tag keeps [c] as it is: ASCII letters, digits and '.', the characters of a version
 * name such as "1.2.DEV" (`sanitizeTag` writes '.' for every other character).
 */
fun isAllowedChar(c: Char): Boolean = c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '.'
