/*
 * Adapts a Float callback to a Long one; toLong truncates, so 12.9f passes 12.
 */
package podcast.player

class SeekCallback(
    private val callback: (Long) -> Unit,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        callback(value.toLong())
    }
}
