/*
 * Adapts a Long callback to take Floats, and toLong truncates toward zero, so 12.9f is passed on
 * as 12.
 */
package podcast.player

class FloatToLongCallback(private val callback: (Long) -> Unit) : (Float) -> Unit {
    private fun Float.invokeWithLong() = callback.invoke(toLong())
    override fun invoke(value: Float) = value.invokeWithLong()
}
