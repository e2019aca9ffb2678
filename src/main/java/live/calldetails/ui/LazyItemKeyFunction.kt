package live.calldetails.ui

/** Maps an item index to the key chosen by [keySelector] for the item at that index. */
class LazyItemKeyFunction(
    val keySelector: (Any?) -> Any?,
    val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        return keySelector(items[index])
    }
}
