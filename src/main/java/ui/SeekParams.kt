/*
 * Describes how far before or after the requested time a seek may land, in microseconds.
 */
package ui

data class SeekParams(
    val toleranceBeforeUs: Long = 0,
    val toleranceAfterUs: Long = 0
) {
    companion object {
        val EXACT = SeekParams(0, 0)
        /**
         * Long.MAX_VALUE on a side leaves no limit that way, so PREVIOUS_SYNC limits only landing
         * later than requested.
         */
        val ANY_SYNC = SeekParams(Long.MAX_VALUE, Long.MAX_VALUE)
        val PREVIOUS_SYNC = SeekParams(Long.MAX_VALUE, 0)
        val NEXT_SYNC = SeekParams(0, Long.MAX_VALUE)

        val DEFAULT = EXACT
    }
}
