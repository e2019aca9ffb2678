package live.calldetails.ui

/** Maps an item index to the content type chosen by [typeSelector] for the item at that index. */
class LazyItemTypeFunction(
    val typeSelector: (Any?) -> Any?,
    val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        return typeSelector(items[index])
    }
}
