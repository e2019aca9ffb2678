package app.chat.room

// Content type used for every item of the lazy list.
internal object NoOpEventHandler : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all items share one value.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}

// Maps a list index to the result of [mapper] for the item at that index.
internal class ListItemMapper(
    private val mapper: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    fun mapItem(index: Int): Any? {
        // index must be within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        return mapper.invoke(item)
    }

    override fun invoke(p1: Int): Any? = mapItem(p1)
}

// Maps a list index to the result of [mapper] for the item at that index.
internal class ListItemTypeMapper(
    private val mapper: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    fun mapItem(index: Int): Any? {
        // index must be within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        return mapper.invoke(item)
    }

    override fun invoke(p1: Int): Any? = mapItem(p1)
}
