/*
 * Returns the given count as is, ignoring the Unit argument.
 */
package co.evlera.zenvarex.feature.calendar.detail

internal class ArtistCommentCountFunction {
    suspend fun createAndRun(count: Long, unit: Unit): Long {
        return count
    }
}
