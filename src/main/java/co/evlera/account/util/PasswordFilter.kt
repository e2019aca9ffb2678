/*
 * Validates passwords. One check limits the characters to a fixed set, and the other needs 8 to 32
 * characters with a letter, a digit and a symbol.
 */
package co.evlera.account.util

import co.evlera.account.extension.containsAlpha
import co.evlera.account.extension.containsNumber
import co.evlera.account.extension.containsSpecial
import java.util.regex.Pattern

private val allowedCharsPattern =
    Pattern.compile(
        "^[a-zA-Z0-9`~!@#\$%^&*()-=_+\\[\\]{}:;',./<>?\\\\|\"]+$",
    )

internal fun CharSequence.containsOnlyAllowedCharacters(): Boolean {
    // Empty text passes here, because the pattern alone would reject it.
    if (isEmpty()) return true
    return allowedCharsPattern.matcher(this).matches()
}

internal fun CharSequence.meetsPasswordCriteria(): Boolean {
    return length in 8..32 &&
        containsAlpha() &&
        containsNumber() &&
        containsSpecial()
}
