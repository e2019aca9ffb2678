// STAND-IN for the player SDK's core: its string helpers, as the copy's files call them.
package app.util

object StringUtils {
    /** Without surrounding whitespace. */
    fun trim(value: String): String = value.trim()

    /** A key as read from storage: trimmed, or null when it is blank. */
    fun normalizeKey(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

    /** Whether [value] is standard Base64 text (its alphabet, padded to a multiple of four). */
    fun isBase64(value: String): Boolean =
        value.isNotEmpty() && value.length % 4 == 0 && BASE64.matches(value)

    private val BASE64 = Regex("^[A-Za-z0-9+/]*={0,2}$")

    /** Trimmed and lower-cased, for comparing codes such as languages. */
    fun normalize(value: String): String = value.trim().lowercase()

    /**
     * The text between the first [open] and the next [close] (each delimiter kept when its flag
     * says so), or null when either is missing.
     */
    fun substringBetween(text: String, open: String, close: String, includeOpen: Boolean, includeClose: Boolean): String? {
        val start = text.indexOf(open).takeIf { it >= 0 } ?: return null
        val end = text.indexOf(close, start + open.length).takeIf { it >= 0 } ?: return null
        return text.substring(if (includeOpen) start else start + open.length, if (includeClose) end + close.length else end)
    }
}

/** Trimmed, or null when nothing is left. */
fun String.trimOrNull(): String? = trim().ifEmpty { null }

/** This string, or null when it is blank. */
fun String.nonBlankOrNull(): String? = ifBlank { null }
