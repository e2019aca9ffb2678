/*
 * Bundles one page of items of any type with the cursor strings for the neighbouring pages, where
 * either cursor may be null and is stored and returned as given.
 */
package app.model

data class PagingCursorData<T>(
    private val items: List<T>,
    private val next: String?,
    private val previous: String?
) {
    fun getItems(): List<T>{
        return items
    }

    fun getNext(): String?{
        return next
    }

    fun getPrevious(): String?{
        return previous
    }

    override fun toString(): String {
        return "PagingCursorData(" +
                "items=$items, " +
                "next=$next, " +
                "previous=$previous" +
                ")"
    }
}
