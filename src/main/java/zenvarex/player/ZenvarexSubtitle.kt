/*
 * Holds a subtitle's language id and display name; EMPTY holds blanks.
 */
package zenvarex.player

data class ZenvarexSubtitle(
    val languageId: String,
    val displayName: String
) {
    companion object {
        val EMPTY = ZenvarexSubtitle("", "")
    }
}
