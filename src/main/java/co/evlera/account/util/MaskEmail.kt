package co.evlera.account.util

fun String.maskEmail(): String {
    // A missing '@' (-1) or a leading '@' (0) returns the input unchanged.
    val atIndex = indexOf('@').takeIf { it > 0 } ?: return this

    val prefix = substring(0, atIndex)
    val domain = substring(atIndex)

    return if (prefix.length > 3) {
        val maskedPrefix = prefix.take(3) + "*".repeat(prefix.length - 3)
        "$maskedPrefix$domain"
    } else {
        this
    }
}
