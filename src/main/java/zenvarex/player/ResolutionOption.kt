/*
 * Pairs a display name with a track id; EMPTY holds blanks.
 */
package zenvarex.player

data class ResolutionOption(
    val name: String,
    val trackId: String
) {
    companion object {
        val EMPTY = ResolutionOption("", "")
    }
}
